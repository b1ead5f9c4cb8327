/*
 * Tests the address flows for a logged-in user against the test server. They cover the address
 * list opened from the more screen or for a settlement pick, the newer form that adds an address,
 * and the older form that edits one. Screens are chained by hand: a caller's started intent is
 * replayed into the next screen, and a form's result intent is fed back with receiveResult. The
 * server's stored addresses are checked after every save and delete; alice starts with one default
 * address.
 */
package com.lanlelio.android.older.orders

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import com.lanlelio.android.AppTestSupport
import com.lanlelio.android.R
import com.lanlelio.android.model.CountryInfo
import com.lanlelio.android.model.DeliveyAddress
import com.lanlelio.android.older.money.logInOlder
import com.lanlelio.android.older.more.cacheCountries
import com.lanlelio.android.older.start.tap
import com.lanlelio.android.older.start.toast
import com.lanlelio.android.older.start.type
import com.lanlelio.android.ui.mypanli.more.NewAddressListActivity
import com.lanlelio.android.ui.mypanli.order.OrderAddressInfo
import com.lanlelio.android.ui.mypanli.order.newordersettle.NewAddressInfoActivity
import com.lanlelio.android.util.UiUtils
import com.lanlelio.android.util.UserManager
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AddressTest : AppTestSupport() {

    /**
     * Every test runs as alice with the country list cached, because the forms' country pick and
     * the list's flags read it.
     */
    @Before
    fun logInAlice() {
        logInOlder("alice")
        cacheCountries()
    }

    /** The address list as [open] starts it (the more screen's opener, or the settlement's pick). */
    private fun list(open: (Activity) -> Unit): NewAddressListActivity {
        // A bare activity acts as the caller so the opener's intent can be captured from its
        // shadow.
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        open(caller)
        val intent = shadowOf(caller).nextStartedActivity
        val screen = Robolectric.buildActivity(NewAddressListActivity::class.java, intent).setup().get()
        // The adapter may be unset until the answer arrives, so a null adapter counts as zero
        // rows.
        idleUntil("the addresses") { screen.findViewById<ListView>(R.id.address_list).adapter?.count ?: 0 > 0 }
        return screen
    }

    /**
     * Builds a fresh view for the position from the adapter rather than reading the one on screen.
     */
    private fun ListView.row(position: Int) = adapter.getView(position, null, this)

    /** Fills an address form ([ids]: name, city, address, zip, phone) and picks [country] as the country list returns it. */
    private fun Activity.fill(ids: List<Int>, values: List<String>, country: String) {
        // zip pairs ids with values only up to the shorter list, so both lists must have the same
        // five entries.
        ids.zip(values).forEach { (id, value) -> type(id, value) }
        tap(R.id.orderinfo_country)
        // single fails unless exactly one cached country has that name.
        val picked = (UserManager.getCache("CountryList", false) as List<*>).map { it as CountryInfo }.single { it.name == country }
        // The country list started for a result is answered directly with the cached entry, as if
        // the user had picked it.
        shadowOf(this).receiveResult(shadowOf(this).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().putExtra("CountryInfo", picked))
    }

    @Test
    fun anAddressIsAddedFromTheListAndDeletedThere() {
        val screen = list { UiUtils.openAddress(it, "MyLanlelioMoreActivity") }
        val rows = screen.findViewById<ListView>(R.id.address_list)
        assertEquals("Alice Li , 2025550101", rows.row(0).findViewById<TextView>(R.id.adapter_newaddress_name).text.toString())
        // the row's flag is that of its country's code in the cached country list
        assertEquals(R.drawable.flag_us, shadowOf(rows.row(0).findViewById<ImageView>(R.id.adapter_newaddress_countryimg).drawable).createdFromResId)
        screen.getRightButton().performClick()
        val started = shadowOf(screen).nextStartedActivityForResult
        val editor = Robolectric.buildActivity(NewAddressInfoActivity::class.java, started.intent).setup().get()
        // The form prefills the user's e-mail from the server; waiting for it makes sure the form
        // has loaded before it is filled.
        idleUntil("the user's e-mail") { editor.findViewById<EditText>(R.id.orderinfo_email).text.isNotEmpty() }
        editor.fill(listOf(R.id.orderinfo_name, R.id.orderinfo_city, R.id.orderinfo_address, R.id.orderinfo_zip, R.id.orderinfo_num),
                listOf("Li Wei", "London", "2 High Street", "SW1A1AA", "2079460000"), "United Kingdom")
        editor.getRightButton().performClick()
        idleUntil("the save") { editor.isFinishing }
        val saved = server.addressesOf("alice").last()
        // The saved record holds the country's name and the id 3 that came with the picked entry.
        assertEquals(listOf("Li Wei", "London", "United Kingdom", "3"),
                listOf("consignee", "cityName", "countryName", "countryId").map { saved.get(it).asString })
        // The editor's result is fed back to the list, which then shows two rows.
        shadowOf(screen).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(editor).resultIntent)
        idleUntil("the new row") { rows.adapter.count == 2 }

        // a long press offers the edit and the delete; the default address goes and the other one becomes the default
        rows.onItemLongClickListener.onItemLongClick(rows, rows.row(0), 0, 0)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_address_delete).performClick()
        idleUntil("the delete") { toast() == "地址已删除" }
        // With the default address gone, the server marks the remaining address as the default.
        idleUntil("the new default") { server.addressesOf("alice").single().get("isDefault").asBoolean }
        assertEquals("Li Wei", server.addressesOf("alice").single().get("consignee").asString)
    }

    @Test
    fun theSettlementPicksAnAddressFromTheList() {
        // Started for a result with request code 1011, a tap on a row finishes the list and
        // returns that address.
        val screen = list { it.startActivityForResult(Intent(it, NewAddressListActivity::class.java), 1011) }
        shadowOf(screen.findViewById<ListView>(R.id.address_list)).performItemClick(0)
        assertEquals(true, screen.isFinishing)
        val picked = shadowOf(screen).resultIntent.getSerializableExtra("DeliveryAddress") as DeliveyAddress
        assertEquals("Alice Li", picked.consignee)
    }

    @Test
    fun anIncompleteOrRefusedAddressIsNotSaved() {
        // Built without an intent, the form starts empty as a new address.
        val editor = Robolectric.buildActivity(NewAddressInfoActivity::class.java).setup().get()
        idleUntil("the user's e-mail") { editor.findViewById<EditText>(R.id.orderinfo_email).text.isNotEmpty() }
        editor.getRightButton().performClick()
        assertEquals("请填写完整的地址信息", toast())
        // a blank city passes the form's check, and the server refuses it
        editor.fill(listOf(R.id.orderinfo_name, R.id.orderinfo_city, R.id.orderinfo_address, R.id.orderinfo_zip, R.id.orderinfo_num),
                listOf("Li Wei", " ", "2 High Street", "SW1A1AA", "2079460000"), "United Kingdom")
        editor.getRightButton().performClick()
        idleUntil("the refusal") { toast() == "保存失败" }
        // Neither attempt added a record, so alice still has her one address.
        assertEquals(1, server.addressesOf("alice").size)
    }

    @Test
    fun theOlderAddressFormEditsAnAddress() {
        val address = list { UiUtils.openAddress(it, "MyLanlelioMoreActivity") }
                .findViewById<ListView>(R.id.address_list).adapter.getItem(0) as DeliveyAddress
        // The older form receives the address to edit in its OrderAddressInfo extra, with title
        // set to edit.
        val intent = Intent(org.robolectric.RuntimeEnvironment.getApplication(), OrderAddressInfo::class.java)
                .putExtra("title", "edit").putExtra("OrderAddressInfo", address)
        val form = Robolectric.buildActivity(OrderAddressInfo::class.java, intent).setup().get()
        idleUntil("the user's e-mail") { form.findViewById<EditText>(R.id.orderinfo_mail).text.isNotEmpty() }
        form.type(R.id.orderinfo_city, "Brooklyn")
        form.tap(R.id.btn_oderinfo_confirm)
        idleUntil("the save") { form.isFinishing }
        // Editing keeps the address's id 1 and updates the record in place, so alice still has a
        // single address.
        assertEquals("1", shadowOf(form).resultIntent.getStringExtra("DeliveyAddressID"))
        assertEquals("Brooklyn", server.addressesOf("alice").single().get("cityName").asString)
        // Clearing the phone leaves the form incomplete, and it is refused with the same toast.
        form.type(R.id.orderinfo_call, "")
        form.tap(R.id.btn_oderinfo_confirm)
        assertEquals("请填写完整的地址信息", toast())
    }
}
