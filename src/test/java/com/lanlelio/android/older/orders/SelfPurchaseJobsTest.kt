/*
 * Covers the self-purchase flows around the parcel list ActivitySelfProduct, the add form
 * ActivityAddSelfProduct and SelfProductService. openList logs bob in and waits for his one
 * parcel, and openAdd waits for the courier spinner. The tests check the list's rows, its detail
 * Intent and its arrival counter after a resume, and adding a parcel with a courier. Adding one
 * without a courier records an add time in UserManager and starts SelfProductService, whose check
 * posts a notification opening the list and resets the time to 0. Further tests cover refusing
 * incomplete or already registered parcels, and the form taking its link from the clipboard once.
 */
package com.lanlelio.android.older.orders

import android.app.NotificationManager
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.Spinner
import com.lanlelio.android.AppTestSupport
import com.lanlelio.android.R
import com.lanlelio.android.model.SelfProduct
import com.lanlelio.android.older.money.logInOlder
import com.lanlelio.android.older.money.rowTexts
import com.lanlelio.android.older.start.tap
import com.lanlelio.android.older.start.textOf
import com.lanlelio.android.older.start.toast
import com.lanlelio.android.older.start.type
import com.lanlelio.android.service.SelfProductService
import com.lanlelio.android.ui.mypanli.selfproduct.ActivityAddSelfProduct
import com.lanlelio.android.ui.mypanli.selfproduct.ActivitySelfProduct
import com.lanlelio.android.ui.mypanli.selfproduct.ActivitySelfProductDetail
import com.lanlelio.android.util.UserManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SelfPurchaseJobsTest : AppTestSupport() {

    /**
     * A getter, so each use reads the application of the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    private fun rows(list: ActivitySelfProduct) = list.findViewById<ListView>(R.id.biyproduct_list)

    /** The add form as the list's add button opens it (no extras), once its couriers are in. */
    private fun openAdd(intent: Intent = Intent(app, ActivityAddSelfProduct::class.java)): ActivityAddSelfProduct {
        val add = Robolectric.buildActivity(ActivityAddSelfProduct::class.java, intent).setup().get()
        idleUntil("the couriers") { add.findViewById<Spinner>(R.id.addbiyproduct_companyspinner).adapter != null }
        return add
    }

    private fun ActivityAddSelfProduct.fill(link: String, memo: String) {
        type(R.id.addbiyproduct_url, link)
        type(R.id.addbiyproduct_remark, memo)
    }

    /** bob's list of parcels (nothing opens it but the reminder), once it shows his one parcel. */
    private fun openList(): ActivityController<ActivitySelfProduct> {
        logIn("bob")
        val screen = Robolectric.buildActivity(ActivitySelfProduct::class.java).setup()
        // The controller is returned, not the activity, so tests can pause and resume the list to
        // make it load again.
        idleUntil("the parcels") { rows(screen.get()).adapter.count == 1 }
        return screen
    }

    @Test
    fun theParcelsAreListedWithTheirCountsAndOpenTheirDetail() {
        val screen = openList()
        val list = screen.get()
        // Row 0 reads title, status, count and an empty fourth text.
        assertEquals(listOf("Cotton T-shirt", "等待验货", "数量：1", ""), rowTexts(rows(list), 0))
        // no courier nor number given: the tip asks for them; nothing arrived yet
        assertEquals(View.VISIBLE, list.findViewById<View>(R.id.biyproduct_layouttoptop).visibility)
        assertEquals(View.GONE, list.findViewById<View>(R.id.biyproduct_layouttop).visibility)
        // The click goes to the ListView with a null row view and runs its item listener for row
        // 0.
        rows(list).performItemClick(null, 0, 0)
        val detail = shadowOf(list).nextStartedActivity
        assertEquals(ActivitySelfProductDetail::class.java.name, detail.component!!.className)
        assertEquals("T9005", (detail.getSerializableExtra("KEY_PRODUCT") as SelfProduct).selfProID)

        // Changing the server's status to 4 and resuming makes the list load again and show the
        // arrived counter.
        server.ordersOf("bob").single().status = 4
        screen.pause().resume()
        idleUntil("the arrival") { list.findViewById<View>(R.id.biyproduct_layouttop).visibility == View.VISIBLE }
        assertEquals("✻1件商品已到货", list.textOf(R.id.biyproduct_arrivednum))
    }

    @Test
    fun aParcelWithItsCourierIsAddedAndListed() {
        val screen = openList()
        val list = screen.get()
        list.tap(R.id.base_title_right_image)
        val add = openAdd(shadowOf(list).nextStartedActivity)
        add.fill("https://item.m.jd.com/product/2001.html", "gift box")
        // Tapping the count group's child at index 2 is what leaves the saved quantity at 2.
        add.findViewById<ViewGroup>(R.id.addbiyproduct_count).getChildAt(2).performClick()
        add.pick(R.id.addbiyproduct_companyspinner, "顺丰速运")
        add.type(R.id.addbiyproduct_shipnum, "SF777")
        add.tap(R.id.btn_bottom_normal_bgwhite)
        idleUntil("the answer") { add.isFinishing }
        val order = server.ordersOf("bob").last()
        // For this link the saved title is a product name, whereas for an unknown link it is the
        // link itself.
        assertEquals(listOf("Wireless Earphones", "2", "gift box", "1", "SF777"),
            listOf(order.items[0].title, "${order.items[0].quantity}", order.memo, order.courierCode, order.courierNo))
        screen.pause().resume()
        idleUntil("the new parcel") { rows(list).adapter.count == 2 }
        assertEquals("Wireless Earphones", rowTexts(rows(list), 0)[0])
    }

    @Test
    fun aParcelWithoutCourierStartsTheReminderThatOpensTheListThreeDaysOn() {
        logInOlder("bob")
        val add = openAdd()
        add.fill("https://shop.example/parcel/7", "books")
        add.tap(R.id.btn_bottom_normal_bgwhite)
        // Without a courier the add shows a dialog instead of finishing at once.
        idleUntil("the notice") { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals("https://shop.example/parcel/7", server.ordersOf("bob").last().items[0].title)
        // Started services are pulled one by one until SelfProductService's Intent turns up; that
        // Intent is used to build the service below.
        val started = generateSequence { shadowOf(app).nextStartedService }.first { it.component!!.className == SelfProductService::class.java.name }
        // The add recorded a time above 0.
        assertTrue(UserManager.getSelfProductAddTime() > 0)
        confirmDialog()
        assertTrue(add.isFinishing)

        // added three days and half a minute back: the service's first check, a second on, falls in the minute it checks once
        val service = Robolectric.buildService(SelfProductService::class.java, started).create()
        // 3 days are 259,200,000 ms; with 30,000 more the add time lies 259,230,000 ms back.
        UserManager.setSelfProductAddTime(System.currentTimeMillis() - 3 * 24 * 3600 * 1000L - 30000)
        service.startCommand(0, 1)
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        // The service is destroyed in finally, so it does not outlive a failed wait.
        val shown = try {
            idleUntil("the reminder") { notifications.allNotifications.isNotEmpty() }
            notifications.allNotifications.single()
        } finally {
            service.destroy()
        }
        // savedIntent is the Intent the notification's PendingIntent would start.
        val opens = shadowOf(shown.contentIntent).savedIntent
        assertEquals(ActivitySelfProduct::class.java.name, opens.component!!.className)
        // Showing the reminder resets the add time to 0, so it is not shown again.
        assertEquals(0L, UserManager.getSelfProductAddTime())

        // a parcel added three days and an hour back, while no check ran, is still reminded of
        app.getSystemService(NotificationManager::class.java).cancelAll()
        val again = Robolectric.buildService(SelfProductService::class.java, started).create()
        // 259,200,000 ms plus 3,600,000 ms puts this add time 262,800,000 ms back, well past the
        // minute the first case hit.
        UserManager.setSelfProductAddTime(System.currentTimeMillis() - 3 * 24 * 3600 * 1000L - 3600 * 1000L)
        again.startCommand(0, 1)
        try {
            idleUntil("the late reminder") { notifications.allNotifications.isNotEmpty() }
        } finally {
            again.destroy()
        }
    }

    @Test
    fun anIncompleteOrRegisteredParcelIsRefusedAndACopiedLinkFillsTheForm() {
        logIn("bob")
        val add = openAdd()
        add.tap(R.id.btn_bottom_normal_bgwhite)
        assertEquals("请填写完整的商品信息", toast())
        add.fill("https://shop.example/parcel/8", "books")
        add.pick(R.id.addbiyproduct_companyspinner, "中通快递")
        add.tap(R.id.btn_bottom_normal_bgwhite)
        assertEquals("请填写完整的商品信息", toast())
        // Resetting the courier to the row reading 请选择 while a number is typed is refused as well.
        add.pick(R.id.addbiyproduct_companyspinner, "请选择")
        add.type(R.id.addbiyproduct_shipnum, "ZT1")
        add.tap(R.id.btn_bottom_normal_bgwhite)
        assertEquals("请填写完整的商品信息", toast())

        add.type(R.id.addbiyproduct_shipnum, "")
        // bob's existing parcel link, with no courier, meets the server's duplicate refusal; the
        // button is enabled again and no order is added.
        add.type(R.id.addbiyproduct_url, server.ordersOf("bob").single().items[0].linkUrl)
        add.tap(R.id.btn_bottom_normal_bgwhite)
        idleUntil("the refusal") { toast() == "该运单号已存在" }
        assertTrue(add.findViewById<View>(R.id.btn_bottom_normal_bgwhite).isEnabled)
        assertEquals(1, server.ordersOf("bob").size)

        val clipboard = app.getSystemService(ClipboardManager::class.java)
        // The copied text has the link between other words, and the form must keep only the link.
        clipboard.setPrimaryClip(ClipData.newPlainText("", "see https://item.m.jd.com/product/2001.html now"))
        val copied = Robolectric.buildActivity(ActivityAddSelfProduct::class.java).setup().get()
        assertEquals("https://item.m.jd.com/product/2001.html", copied.textOf(R.id.addbiyproduct_url))
        // the same link once more is not pasted again
        assertEquals("", Robolectric.buildActivity(ActivityAddSelfProduct::class.java).setup().get().textOf(R.id.addbiyproduct_url))
    }
}
