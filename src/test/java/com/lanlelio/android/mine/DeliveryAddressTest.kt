/*
 * Exercises the delivery-address screens. It covers adding an address with a country, a region and
 * a phone area code, and editing, deleting and copying an old address. It also checks that an edit
 * keeps the stored region and that the area-code screen marks and returns the chosen entry.
 * Pickers opened for a result are driven by pickFrom, which starts the picker, taps a row and
 * feeds the picker's result back to the screen that asked. Each test ends by comparing the
 * server's stored address records field by field.
 */
package com.lanlelio.android.mine

import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lanlelio.android.AppTestSupport
import com.lanlelio.android.R
import com.lanlelio.android.mvp.ui.activity.ChangeDeliveryAddressAc
import com.lanlelio.android.mvp.ui.activity.CountryCodeAc
import com.lanlelio.android.mvp.ui.activity.DeliveryAddressAc
import com.lanlelio.android.mvp.ui.activity.DeliveryAddressCountryActivity
import com.lanlelio.android.mvp.ui.activity.NewChooseCountryActivity
import com.lanlelio.android.mvp.model.bean.responsebean.CountryCodeBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class DeliveryAddressTest : AppTestSupport() {

    /**
     * A RecyclerView creates no child views until it is measured and laid out. The pass at 1080 by
     * 4000 pixels makes rows exist, and only the rows that fit in that height come back.
     */
    private fun RecyclerView.rows(): List<View> {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 4000)
        return (0 until childCount).map { getChildAt(it) }
    }

    private fun Activity.list(id: Int) = findViewById<RecyclerView>(id)
    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)
    private fun Activity.tap(id: Int) = findViewById<View>(id).performClick()
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** Runs a picker screen that [from] opened for a result, taps the row [pick] picks, and hands the result back. */
    private fun <T : Activity> pickFrom(from: Activity, screen: Class<T>, list: Int, pick: (View) -> Boolean) {
        // peek leaves the started intent in place so that startNext can still consume it. The
        // request's intent is kept to pass back with the result.
        val request = shadowOf(from).peekNextStartedActivityForResult()
        val picker = startNext(from, screen)
        // A missing adapter counts as zero items, so the wait holds until the picker's list has
        // loaded.
        idleUntil("${screen.simpleName} list") { picker.list(list).adapter?.itemCount ?: 0 > 0 }
        // first throws NoSuchElementException if no laid-out row matches. The click goes to the
        // row's item_tv when the row has one, and otherwise to the row itself.
        picker.list(list).rows().first(pick).let { row -> row.findViewById<View>(R.id.item_tv)?.performClick() ?: row.performClick() }
        // The picker must finish itself on a pick. receiveResult then hands its result code and
        // intent to the asking screen, as the system would.
        assertTrue(picker.isFinishing)
        shadowOf(from).receiveResult(request.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
    }

    private fun openList(): DeliveryAddressAc {
        val screen = Robolectric.buildActivity(DeliveryAddressAc::class.java).setup().get()
        // The list is ready once it holds as many rows as the server stores for alice; a null
        // adapter would throw here.
        idleUntil("addresses") { screen.list(R.id.delivery_address_recyclerview).adapter!!.itemCount == server.addressesOf("alice").size }
        return screen
    }

    @Test
    fun addAnAddressWithRegionAndAreaCode() {
        logIn("alice")
        val screen = openList()
        // Row 0 is alice's existing address, and its selection checkbox is visible.
        val first = screen.list(R.id.delivery_address_recyclerview).rows()[0]
        assertTrue(first.findViewById<TextView>(R.id.item_delivery_address_tv_userinfo).text.contains("Alice Li"))
        assertEquals(View.VISIBLE, first.findViewById<View>(R.id.item_delivery_address_cb).visibility)

        screen.tap(R.id.delivery_address_tv_addaddress_other)
        val add = startNext(screen, ChangeDeliveryAddressAc::class.java)
        // Waits for regExDate before typing. The Cyrillic name is then cleared with a toast, while
        // the Latin name typed next is kept.
        idleUntil("address rules") { add.regExDate.isNotEmpty() }
        add.type(R.id.change_delivery_address_ed_linkname, "Иван")
        assertTrue(toastText()!!.startsWith("【详细地址】及【联系人】"))
        assertEquals("", add.text(R.id.change_delivery_address_ed_linkname))
        add.type(R.id.change_delivery_address_ed_linkname, "Bob Lee")
        add.type(R.id.change_delivery_address_ed_zipcode, "90001")
        add.type(R.id.change_delivery_address_ed_linkmobile, "2135550100")
        add.type(R.id.change_delivery_address_ed_detailaddress, "5 Sunset Blvd")
        // With only the text fields filled, save stays disabled.
        assertFalse(add.findViewById<View>(R.id.change_delivery_address_tv_save).isEnabled)

        // country, then its region through the picker
        add.tap(R.id.ll_change_delivery_address_tv_country)
        pickFrom(add, NewChooseCountryActivity::class.java, R.id.recyclerView) {
            it.findViewById<TextView>(R.id.item_tv)?.text.toString() == "United States" }
        // Choosing the country also sets the phone code, here +1.
        assertEquals("+1", add.text(R.id.tv_phone_code))
        // The regions load behind a dialog. Waiting until no dialog is showing means they are in
        // place before the region picker is opened.
        idleUntil("regions") { ShadowDialog.getShownDialogs().none { it.isShowing } }
        add.tap(R.id.ll_change_delivery_address_ed_city)
        val wheels = ArrayList<NumberPicker>()
        // A depth-first walk that gathers every NumberPicker under the view, in child order.
        fun collect(v: View) { if (v is NumberPicker) wheels.add(v) else if (v is ViewGroup) (0 until v.childCount).forEach { collect(v.getChildAt(it)) } }
        // Scans dialogs from the last one back and stops at the first that holds wheels. Earlier
        // dialogs in the scan added nothing, so wheels ends up holding that dialog's pickers only.
        val picker = ShadowDialog.getShownDialogs().lastOrNull { d -> collect(d.window!!.decorView); wheels.isNotEmpty() }
                ?: error("no region picker; toast ${toastText()}, dialogs ${ShadowDialog.getShownDialogs()}")
        wheels[1].value = 1 // Los Angeles, with its first district
        // A depth-first search for the first TextView whose text equals the given string. It
        // returns null if there is none.
        fun find(v: View, text: String): View? = if (v is TextView && v.text.toString() == text) v
                else (v as? ViewGroup)?.let { g -> (0 until g.childCount).asSequence().mapNotNull { find(g.getChildAt(it), text) }.firstOrNull() }
        find(picker.window!!.decorView, "确定")!!.performClick()
        // The region line joins country, city and district with no separator.
        assertEquals("United StatesLos AngelesHollywood", add.text(R.id.change_delivery_address_tv_city))

        // the phone's area code
        add.tap(R.id.tv_phone_code)
        pickFrom(add, DeliveryAddressCountryActivity::class.java, R.id.country_code_recyclerview) {
            it.findViewById<TextView>(R.id.item_logistics_tv)?.text.toString() == "United Kingdom" }
        // The area code is picked on its own: it changes from +1 to +44 while the country stays
        // United States.
        assertEquals("+44", add.text(R.id.tv_phone_code))
        // Marking the address as default is what enables save in this flow.
        add.tap(R.id.iv_isSetDefault)
        assertTrue(add.findViewById<View>(R.id.change_delivery_address_tv_save).isEnabled)

        add.tap(R.id.change_delivery_address_tv_save)
        idleUntil("saved") { add.isFinishing }
        assertEquals("地址新增成功", toastText())
        val saved = server.addressesOf("alice")
        // The new address is stored as default, and the first address loses its default flag.
        // countryCode holds the area code 44, not the country's id, which is 2.
        assertEquals(2, saved.size)
        val bob = saved.first { it.get("consignee").asString == "Bob Lee" }
        assertEquals("2", bob.get("countryId").asString)
        assertEquals("44", bob.get("countryCode").asString)
        assertEquals("22", bob.get("cityCode").asString)
        assertEquals("221", bob.get("countyCode").asString)
        assertTrue(bob.get("isDefault").asBoolean)
        assertFalse(saved[0].get("isDefault").asBoolean)
        // The list reloads from a result. The test delivers RESULT_OK to it directly, because the
        // add screen was built separately.
        shadowOf(screen).receiveResult(Intent(screen, ChangeDeliveryAddressAc::class.java), Activity.RESULT_OK, null)
        idleUntil("list reloaded") { screen.list(R.id.delivery_address_recyclerview).adapter!!.itemCount == 2 }
    }

    @Test
    fun editDeleteAndCopyAnOldAddress() {
        logIn("alice")
        val screen = openList()
        // the old address book is asked for once, after the list (its request shows a progress dialog)
        idleUntil("old addresses") { screen.findViewById<View>(R.id.ll_delivery_old_address).visibility == View.VISIBLE }
        // Exactly one progress dialog was shown, so the old address book was asked for once.
        assertEquals(1, ShadowDialog.getShownDialogs().count { it is ProgressDialog })
        screen.list(R.id.delivery_address_recyclerview).rows()[0].findViewById<View>(R.id.item_editor_delivery_address).performClick()
        val edit = startNext(screen, ChangeDeliveryAddressAc::class.java)
        idleUntil("address shown") { edit.text(R.id.change_delivery_address_ed_linkname) == "Alice Li" }
        // +1 comes from the stored address, not from a pick.
        assertEquals("+1", edit.text(R.id.tv_phone_code))
        edit.type(R.id.change_delivery_address_ed_detailaddress, "9 Park Avenue")
        edit.tap(R.id.change_delivery_address_tv_save)
        idleUntil("updated") { edit.isFinishing }
        assertEquals("地址修改成功", toastText())
        assertEquals("9 Park Avenue", server.addressesOf("alice")[0].get("address").asString)

        // the old address book (before the system upgrade): a tap copies an entry into a new address
        idleUntil("old addresses") { screen.findViewById<View>(R.id.ll_delivery_old_address).visibility == View.VISIBLE }
        // Tapping an old entry copies its text to the clipboard and starts an add screen with that
        // text as the detail address.
        val old = screen.list(R.id.old_delivery_address_recyclerview).rows()[0].findViewById<TextView>(R.id.item_address_tv)
        old.performClick()
        val clip = (screen.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text.toString()
        assertTrue(clip, clip.contains("Alice Li"))
        val copy = startNext(screen, ChangeDeliveryAddressAc::class.java)
        idleUntil("copied address") { copy.text(R.id.change_delivery_address_ed_detailaddress) == clip }

        screen.list(R.id.delivery_address_recyclerview).rows()[0].findViewById<View>(R.id.item_delivery_address_tv_del).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idleUntil("deleted") { toastText() == "地址删除成功" }
        assertTrue(server.addressesOf("alice").isEmpty())
    }

    @Test
    fun savingAnEditedAddressKeepsItsRegion() {
        logIn("alice")
        val screen = openList()
        screen.list(R.id.delivery_address_recyclerview).rows()[0].findViewById<View>(R.id.item_editor_delivery_address).performClick()
        val edit = startNext(screen, ChangeDeliveryAddressAc::class.java)
        // Waits for isShow, then saves without touching any field.
        idleUntil("the country's regions") { edit.isShow }
        edit.tap(R.id.change_delivery_address_tv_save)
        idleUntil("updated") { edit.isFinishing }
        val saved = server.addressesOf("alice")[0]
        // The stored region comes back unchanged: province NY named New York, city 21, and an
        // empty countyCode.
        assertEquals(listOf("NY", "New York", "21", ""),
                listOf("provinceCode", "provinceName", "cityCode", "countyCode").map { saved.get(it).asString })
    }

    @Test
    fun countryCodeScreenMarksAndReturnsTheChoice() {
        // The extra marks United Kingdom as the current choice when the screen opens.
        val intent = Intent().putExtra("COUNTRY_BEAN", CountryCodeBean(false, "44", "United Kingdom", "+44"))
        val screen = Robolectric.buildActivity(CountryCodeAc::class.java, intent).setup().get()
        idleUntil("area codes") { screen.list(R.id.country_code_recyclerview).adapter?.itemCount == 4 }
        val rows = screen.list(R.id.country_code_recyclerview).rows()
        val uk = rows.first { it.findViewById<TextView>(R.id.item_logistics_tv).text.toString() == "United Kingdom" }
        assertTrue(uk.findViewById<TextView>(R.id.item_logistics_tv_code).text.toString() == "+44")
        rows.first { it.findViewById<TextView>(R.id.item_logistics_tv).text.toString() == "China" }.performClick()
        assertTrue(screen.isFinishing)
        // Tapping China finishes the screen with that entry under the same COUNTRY_BEAN key,
        // carrying area code 86.
        val chosen = shadowOf(screen).resultIntent.getParcelableExtra<CountryCodeBean>("COUNTRY_BEAN")!!
        assertEquals("86", chosen.AreaCode)
    }
}
