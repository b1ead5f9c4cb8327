/*
 * Exercises the distributor screens against the server: applying with an SMS code, withdrawing
 * commission from the dashboard, the pages the dashboard opens, and the invitation poster. Results
 * are read back through balanceOf and distributorOf. Gallery is registered under the MediaStore
 * authority so the poster's image insert lands somewhere the test can inspect. The image bytes go
 * to an output stream registered on the shadow content resolver for the uri Gallery hands back.
 * When a screen shows no sign that a request finished, settle waits a fixed time instead of a
 * condition.
 */
package com.lanlelio.android.money

import android.Manifest
import android.content.Intent
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lanlelio.android.AppTestSupport
import com.lanlelio.android.R
import com.lanlelio.android.mvp.model.bean.responsebean.DistributorBoundResponse
import com.lanlelio.android.mvp.ui.activity.BillAc
import com.lanlelio.android.mvp.ui.activity.DistributionActivity
import com.lanlelio.android.mvp.ui.activity.DistributionApplyActivity
import com.lanlelio.android.mvp.ui.activity.DistributionCommissionDetailsActivity
import com.lanlelio.android.mvp.ui.activity.DistributionCustomersOrTeamActivity
import com.lanlelio.android.mvp.ui.activity.DistributionHowToMakeMoneyActivity
import com.lanlelio.android.mvp.ui.activity.DistributionInvitationPosterActivity
import com.lanlelio.android.mvp.ui.activity.DistributionOrderActivity
import com.lanlelio.android.mvp.ui.activity.DistributionWithdrawalRecordActivity
import com.lanlelio.android.orders.latestToast
import com.lanlelio.android.shop.holderAt
import com.lanlelio.android.view.DistributionGoodsDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The device's gallery (MediaStore), which Robolectric does not have: keeps each insert. */
class Gallery : android.content.ContentProvider() {
    /**
     * Every ContentValues passed to insert, in call order. The poster test expects exactly one.
     */
    val saved = mutableListOf<android.content.ContentValues>()
    override fun onCreate() = true
    override fun insert(uri: android.net.Uri, values: android.content.ContentValues?): android.net.Uri {
        saved.add(values!!)
        // Appends the 1-based insert count, so the first insert returns .../1, the uri the poster
        // test registers its output stream for.
        return android.net.Uri.withAppendedPath(uri, saved.size.toString())
    }
    /**
     * Only insert matters here: query returns no cursor, and update and delete report zero rows.
     */
    override fun query(u: android.net.Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): android.database.Cursor? = null
    override fun update(u: android.net.Uri, v: android.content.ContentValues?, s: String?, a: Array<String>?) = 0
    override fun delete(u: android.net.Uri, s: String?, a: Array<String>?) = 0
    override fun getType(u: android.net.Uri): String? = "image/jpeg"
}

@RunWith(RobolectricTestRunner::class)
class DistributionTest : AppTestSupport() {

    private fun text(ac: android.app.Activity, id: Int) = ac.findViewById<TextView>(id).text.toString()

    /** Lets the stand-in answer a request whose result the screen keeps to itself. */
    private fun settle() {
        // Keeps idling until 800 ms of wall time have passed, whatever the screen's state.
        val end = System.currentTimeMillis() + 800
        idleUntil("server answer") { System.currentTimeMillis() > end }
    }

    @Test
    fun applyWithTheSmsCodeSubmitsTheApplication() {
        logIn("alice")
        // what the Mine tab passes for a member who is not a distributor (DistributorBound: AgentOn 0)
        val intent = Intent(RuntimeEnvironment.getApplication(), DistributionApplyActivity::class.java)
                .putExtra("EXTRA_INFO", DistributorBoundResponse())
        val ac = Robolectric.buildActivity(DistributionApplyActivity::class.java, intent).setup().get()
        // An empty DistributorBoundResponse shows the application form.
        assertEquals(View.VISIBLE, ac.findViewById<View>(R.id.ll_data).visibility)
        ac.findViewById<EditText>(R.id.et_name).setText("Alice Li")
        ac.findViewById<View>(R.id.btn_apply_now).performClick()
        // The name is filled but the phone is not, so the phone prompt is raised first.
        assertEquals("请输入手机号", latestToast())
        ac.findViewById<EditText>(R.id.et_phone).setText("13800000001")
        ac.findViewById<View>(R.id.tv_get_verification_code).performClick()
        // The code request leaves nothing visible on screen, so the test waits a fixed time for
        // its answer.
        settle()
        ac.findViewById<EditText>(R.id.et_verification_code).setText("000000")
        ac.findViewById<View>(R.id.btn_apply_now).performClick()
        // "000000" is refused and "5678" accepted, both checked by the server on submit.
        idleUntil("wrong code refused") { latestToast() == "Verification code is wrong" }
        ac.findViewById<EditText>(R.id.et_verification_code).setText("5678")
        ac.findViewById<View>(R.id.btn_apply_now).performClick()
        idleUntil("application submitted") { ac.findViewById<View>(R.id.ll_apply_state).visibility == View.VISIBLE }
        assertEquals("您的申请已提交\n请耐心等待", text(ac, R.id.tv_state))
        val record = server.distributorOf("alice")
        // A submitted application is stored with PassStatus 1 and the entered name.
        assertEquals(1, record.get("PassStatus").asInt)
        assertEquals("Alice Li", record.get("RealName").asString)
    }

    @Test
    fun withdrawalMovesTheCommissionIntoTheBalance() {
        logIn("bob")
        val ac = Robolectric.buildActivity(DistributionActivity::class.java).setup().get()
        // The dashboard counts as loaded once the withdrawable amount reads 150.00.
        idleUntil("dashboard") { text(ac, R.id.tv_withdrawal_price) == "150.00" }
        assertEquals("BOB001", text(ac, R.id.tv_invitation_code))
        assertEquals("2", text(ac, R.id.tv_my_customer_num))
        ac.findViewById<View>(R.id.tv_withdrawal_btn).performClick()
        idleUntil("withdrawn") { text(ac, R.id.tv_withdrawal_price) == "0.00" }
        // The whole 150.00 moves in one tap. The amount drops to 0.00 and the server balance reads
        // 170.0.
        assertEquals(170.0, server.balanceOf("bob"), 0.0)
        ac.findViewById<View>(R.id.tv_withdrawal_btn).performClick()
        // At 0.00 a second tap is refused with the minimum-amount toast and a dialog. The dialog's
        // OK opens BillAc with index 1, the consumption page.
        assertEquals("提现金额小于100不能提现哦", latestToast())
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_thirdbind_tv_ok).performClick()
        val bills = shadowOf(ac).nextStartedActivity
        assertEquals(BillAc::class.java.name, bills.component!!.className)
        assertEquals(1, bills.getIntExtra("index", 0))
    }

    @Test
    fun withdrawalBeforeTheDashboardHasLoadedDoesNothing() {
        logIn("alice") // not a distributor: the dashboard request fails
        val ac = Robolectric.buildActivity(DistributionActivity::class.java).setup().get()
        // Waits for the failing dashboard request. The tap afterwards must leave the balance at
        // 500.0.
        settle()
        ac.findViewById<View>(R.id.tv_withdrawal_btn).performClick()
        settle()
        assertEquals(500.0, server.balanceOf("alice"), 0.0)
    }

    @Test
    fun dashboardOpensCustomersTeamOrdersCommissionAndDraws() {
        logIn("bob")
        val ac = Robolectric.buildActivity(DistributionActivity::class.java).setup().get()
        idleUntil("dashboard") { text(ac, R.id.tv_withdrawal_price) == "150.00" }
        // open taps a button and pops the intent it started. rowsOf waits until the shared
        // common_mRecyclerView of the given activity holds count items.
        fun open(id: Int): Intent { ac.findViewById<View>(id).performClick(); return shadowOf(ac).nextStartedActivity }
        fun rowsOf(next: android.app.Activity, count: Int) {
            val rv = next.findViewById<RecyclerView>(R.id.common_mRecyclerView)
            idleUntil("$count rows in ${next.javaClass.simpleName}") { (rv.adapter?.itemCount ?: 0) == count }
        }
        // Customers and team use the same activity. The intent from each button decides which list
        // it shows: 2 customers, 1 team member.
        rowsOf(Robolectric.buildActivity(DistributionCustomersOrTeamActivity::class.java, open(R.id.tv_see_customer)).setup().get(), 2)
        rowsOf(Robolectric.buildActivity(DistributionCustomersOrTeamActivity::class.java, open(R.id.tv_see_team)).setup().get(), 1)
        val orders = Robolectric.buildActivity(DistributionOrderActivity::class.java, open(R.id.tv_see_order)).setup().get()
        rowsOf(orders, 2)
        // The order page's total of 17.00 is read after both orders have loaded.
        assertEquals("17.00", text(orders, R.id.tv_total_price))
        // the more icon of an order of more than five goods shows them all
        val more = orders.findViewById<RecyclerView>(R.id.common_mRecyclerView).holderAt(0).itemView.findViewById<View>(R.id.item_iv_sales_order_more)
        assertEquals(View.VISIBLE, more.visibility)
        more.performClick()
        // The dialog counts all 6 goods of the first order.
        assertEquals("共6件商品", (ShadowDialog.getLatestDialog() as DistributionGoodsDialog).findViewById<TextView>(R.id.dialog_tv_total_num).text.toString())
        rowsOf(Robolectric.buildActivity(DistributionWithdrawalRecordActivity::class.java, open(R.id.tv_withdrawal_record)).setup().get(), 1)
        val commission = Robolectric.buildActivity(DistributionCommissionDetailsActivity::class.java, open(R.id.tv_commission)).setup().get()
        // The commission page prefixes the amount with a currency sign and a space.
        idleUntil("commission") { text(commission, R.id.tv_price) == "￥ 150.00" }
        assertEquals("70.00", text(commission, R.id.tv_order_price))
    }

    @Test
    fun posterFetchesItsQrCodeAndSavesToTheGallery() {
        logIn("bob")
        val ac = Robolectric.buildActivity(DistributionActivity::class.java).setup().get()
        idleUntil("dashboard") { text(ac, R.id.tv_withdrawal_price) == "150.00" }
        ac.findViewById<View>(R.id.tv_invitation_poster).performClick()
        // Storage permissions are granted before the poster activity is built, ahead of the save
        // tap.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        val poster = Robolectric.buildActivity(DistributionInvitationPosterActivity::class.java, shadowOf(ac).nextStartedActivity).setup().get()
        assertEquals("BOB001", text(poster, R.id.tv_invitation_code))
        // The poster fetches its QR code after opening. The url it keeps matches the one the
        // server stored for the distributor.
        idleUntil("QR code made") { poster.qrCodeUrl.endsWith("qr-BOB001.png") }
        assertTrue(server.distributorOf("bob").get("QRCodeUrl").asString.endsWith("qr-BOB001.png"))
        // With Gallery under MediaStore.AUTHORITY, the save's insert returns
        // EXTERNAL_CONTENT_URI/1, and the bytes written there reach image.
        val gallery = Robolectric.setupContentProvider(Gallery::class.java, MediaStore.AUTHORITY)
        val image = java.io.ByteArrayOutputStream()
        shadowOf(poster.contentResolver).registerOutputStream(android.net.Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), image)
        poster.findViewById<View>(R.id.tv_save_photo).performClick()
        idleUntil("save answered") { latestToast() != null }
        assertEquals("保存成功", latestToast())
        // One insert, named as a .jpg, with a non-empty image written.
        assertTrue(gallery.saved.single().getAsString(MediaStore.Images.Media.DISPLAY_NAME).endsWith(".jpg"))
        assertTrue(image.size() > 0)
        poster.findViewById<View>(R.id.tv_how_to_make_money).performClick()
        assertEquals(DistributionHowToMakeMoneyActivity::class.java.name, shadowOf(poster).nextStartedActivity.component!!.className)
    }
}
