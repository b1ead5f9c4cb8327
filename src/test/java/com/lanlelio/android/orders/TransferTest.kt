/*
 * Covers registering a parcel for forwarding, once from MainActivity's transfer tab and once from
 * the standalone TransferAc screen. Each test fills the form, taps submit and reads the validation
 * toast through latestToast. It then checks the parcel the server recorded as the user's last
 * order. Screens opened along the way, the logistics picker and the commit screen, are built from
 * recorded intents, and the picker's choice flows back into the still-open tab view.
 */
package com.lanlelio.android.orders

import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lanlelio.android.AppTestSupport
import com.lanlelio.android.R
import com.lanlelio.android.mvp.ui.activity.LogisticsAc
import com.lanlelio.android.mvp.ui.activity.MainActivity
import com.lanlelio.android.mvp.ui.activity.MyOrderAc
import com.lanlelio.android.mvp.ui.activity.TransferAc
import com.lanlelio.android.mvp.ui.activity.TransferCommitAc
import com.lanlelio.android.mvp.ui.fragment.TransferFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TransferTest : AppTestSupport() {

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun registerAParcelToForwardFromTheTransferTab() {
        logIn("alice")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        main.findViewById<android.view.View>(R.id.main_ll_transfer).performClick()
        idle()
        // The tab is looked up by the tag the main screen adds it under; the cast throws if no
        // fragment has that tag.
        val tab = main.supportFragmentManager.findFragmentByTag("transfer") as TransferFragment
        val view = tab.requireView()
        val submit = view.findViewById<TextView>(R.id.transfer_btn_submit)
        view.findViewById<EditText>(R.id.transfer_ed_product_url).setText("https://item.taobao.com/item.htm?id=1002")
        // The add button raises the quantity from 1 to 2, which the recorded parcel shows.
        view.findViewById<android.view.View>(R.id.transfer_iv_add).performClick()
        view.findViewById<EditText>(R.id.transfer_ed_product_remark).setText("Blue, size L")
        view.findViewById<EditText>(R.id.transfer_ed_product_logistics_number).setText("YT555")
        submit.performClick()
        // With a courier number typed but no company chosen, submit is refused.
        assertEquals("请选择物流物流公司", latestToast())

        view.findViewById<TextView>(R.id.transfer_tv_logistics).performClick()
        idle()
        val picker = Robolectric.buildActivity(LogisticsAc::class.java, shadowOf(main).nextStartedActivity).setup().get()
        idle()
        // Picking the third company writes its name back into the tab's logistics field.
        picker.findViewById<RecyclerView>(R.id.logistics_recyclerview).findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        idle()
        assertEquals("圆通速递", view.findViewById<TextView>(R.id.transfer_tv_logistics).text.toString())

        submit.performClick()
        // peekNextStartedActivity leaves the intent in place, so it can be taken below once the
        // parcel is checked.
        idleUntil("commit screen") { shadowOf(main).peekNextStartedActivity() != null }
        val parcel = server.ordersOf("alice").last()
        // The parcel is stored as order type 3, with the product title resolved from the link.
        assertEquals(3, parcel.orderType)
        assertEquals(2, parcel.items[0].quantity)
        assertEquals("Rain Jacket", parcel.items[0].title)
        assertEquals("Blue, size L", parcel.memo)
        assertEquals("YT555", parcel.courierNo)
        val done = shadowOf(main).nextStartedActivity
        assertEquals(TransferCommitAc::class.java.name, done.component?.className)
        // After a successful submit the form is cleared and the quantity resets to 1.
        assertEquals("", view.findViewById<EditText>(R.id.transfer_ed_product_url).text.toString())
        assertEquals("1", view.findViewById<TextView>(R.id.transfer_tv_num).text.toString())

        val commit = Robolectric.buildActivity(TransferCommitAc::class.java, done).setup().get()
        commit.findViewById<TextView>(R.id.transfer_commit_tv_orderlist).performClick()
        assertEquals(MyOrderAc::class.java.name, shadowOf(commit).nextStartedActivity.component?.className)
    }

    @Test
    fun transferScreenRefusesAMissingLinkOrNoteAndSubmits() {
        logIn("bob")
        val ac = Robolectric.buildActivity(TransferAc::class.java).setup().get()
        val submit = ac.findViewById<TextView>(R.id.transfer_btn_submit)
        // The checks run in order: the link is required first, then the note.
        submit.performClick()
        assertEquals("请填写商品链接", latestToast())
        ac.findViewById<EditText>(R.id.transfer_ed_product_url).setText("https://shop.example/item/77")
        submit.performClick()
        assertEquals("请填写商品备注", latestToast())
        ac.findViewById<EditText>(R.id.transfer_ed_product_remark).setText("Gift box")
        // No courier number or company is given, yet the parcel is accepted with an empty courier
        // number and a quantity of 1.
        submit.performClick()
        idleUntil("commit screen") { shadowOf(ac).peekNextStartedActivity() != null }
        assertEquals(TransferCommitAc::class.java.name, shadowOf(ac).nextStartedActivity.component?.className)
        val parcel = server.ordersOf("bob").last()
        assertEquals("", parcel.courierNo)
        assertEquals(1, parcel.items[0].quantity)
    }
}
