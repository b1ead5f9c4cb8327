/*
 * Tests ActivitySelfProductDetail, the detail of a self-purchase parcel passed under
 * "KEY_PRODUCT". parcel reads bob's single parcel from the list answer, and openDetail waits until
 * the courier spinner has an adapter, since pick finds no rows before that. The tests save a
 * courier, number and remark and compare them with the server's order. They also refuse incomplete
 * edits, cancel a parcel and check its status, and check that a screen opened without a parcel
 * does not finish on delete, and that one holding an already cancelled parcel gets a refusal.
 */
package com.lanlelio.android.older.orders

import com.lanlelio.android.AppTestSupport
import com.lanlelio.android.R
import com.lanlelio.android.model.SelfProduct
import com.lanlelio.android.older.start.tap
import com.lanlelio.android.older.start.textOf
import com.lanlelio.android.older.start.toast
import com.lanlelio.android.older.start.type
import com.lanlelio.android.ui.mypanli.selfproduct.ActivitySelfProductDetail
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import android.content.Intent
import android.widget.Spinner
import com.google.gson.reflect.TypeToken
import com.lanlelio.android.util.JsonUtils

@RunWith(RobolectricTestRunner::class)
class SelfProductTest : AppTestSupport() {

    /** bob's parcel on its way to the warehouse, as the self-purchase list hands it to its detail. */
    private fun parcel(): SelfProduct {
        // The answer's result is an object whose "list" field holds the parcels, which are parsed
        // from that field.
        val list = JSONObject(older("SelfPurchase/SelfProductList").result).getString("list")
        return JsonUtils.fromJson<List<SelfProduct>>(list, object : TypeToken<List<SelfProduct>>() {}.type).single()
    }

    private fun openDetail(product: SelfProduct): ActivitySelfProductDetail {
        val intent = Intent(RuntimeEnvironment.getApplication(), ActivitySelfProductDetail::class.java).putExtra("KEY_PRODUCT", product)
        val detail = Robolectric.buildActivity(ActivitySelfProductDetail::class.java, intent).setup().get()
        idleUntil("the couriers") { detail.findViewById<Spinner>(R.id.addbiyproduct_companyspinner).adapter != null }
        return detail
    }

    @Test
    fun theCourierAndRemarkOfAParcelAreSaved() {
        logIn("bob")
        val detail = openDetail(parcel())
        assertEquals("T9005", detail.textOf(R.id.oederdetail_productid))
        detail.pick(R.id.addbiyproduct_companyspinner, "顺丰速运")
        detail.type(R.id.addbiyproduct_shipnum, "SF1234567")
        detail.type(R.id.biyproductdetail_remark, "two boxes")
        detail.getRightButton().performClick()
        idleUntil("the answer") { detail.isFinishing }
        assertEquals("修改成功", toast())
        val order = server.ordersOf("bob").single { it.orderId == "T9005" }
        // The courier picked by its name is saved as its code "1".
        assertEquals(listOf("1", "SF1234567", "two boxes"), listOf(order.courierCode, order.courierNo, order.memo))
    }

    @Test
    fun aDetailOpenedWithoutItsParcelListsTheCouriersAndItsDeleteCancelsNothing() {
        logIn("bob")
        val intent = Intent(RuntimeEnvironment.getApplication(), ActivitySelfProductDetail::class.java)
        val detail = Robolectric.buildActivity(ActivitySelfProductDetail::class.java, intent).setup().get()
        // The couriers load even with no parcel extra.
        idleUntil("the couriers") { detail.findViewById<Spinner>(R.id.addbiyproduct_companyspinner).adapter != null }
        detail.tap(R.id.btn_bottom_normal)
        confirmDialog()
        // With no parcel, confirming the delete leaves the screen open.
        assertEquals(false, detail.isFinishing)
    }

    @Test
    fun anIncompleteEditIsRefusedAndOnlyAParcelOnItsWayIsCancelled() {
        logIn("bob")
        val product = parcel()
        val detail = openDetail(product)
        // An empty remark is refused with a toast.
        detail.type(R.id.biyproductdetail_remark, "")
        detail.getRightButton().performClick()
        assertEquals("请填写完整的商品信息", toast())
        detail.type(R.id.biyproductdetail_remark, "two boxes")
        // A courier picked while the courier number is still empty is refused as well.
        detail.pick(R.id.addbiyproduct_companyspinner, "中通快递")
        detail.getRightButton().performClick()
        assertEquals("请填写完整的商品信息", toast())

        detail.tap(R.id.btn_bottom_normal)
        confirmDialog()
        idleUntil("the cancel") { detail.isFinishing }
        assertEquals("已取消", toast())
        // After the cancel the server holds the order with status 8.
        assertEquals(8, server.ordersOf("bob").single { it.orderId == "T9005" }.status)

        // This copy of the parcel was read before the cancel, so the screen still offers to cancel
        // it and the server refuses.
        val stale = openDetail(product)
        stale.tap(R.id.btn_bottom_normal)
        confirmDialog()
        idleUntil("the refusal") { toast() == "取消失败" }
    }
}
