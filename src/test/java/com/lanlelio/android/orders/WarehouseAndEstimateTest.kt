/*
 * Exercises the warehouse address screen and the cost estimate flow. The address test reads
 * HouseAddressAc's adapter and the system clipboard to check what each copy action puts there. The
 * estimate tests fill the first form fragment of CostEstimateAc and pass through the country and
 * goods-type pickers. They then open CostEstimateResultAc and RouteDetailActivity from recorded
 * intents. Pickers started for a result are built on their own, and their result intent is handed
 * back with receiveResult, because Robolectric does not route results between activities built
 * this way.
 */
package com.lanlelio.android.orders

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.lanlelio.android.AppTestSupport
import com.lanlelio.android.R
import com.lanlelio.android.mvp.ui.activity.CommodityTypeActivity
import com.lanlelio.android.mvp.ui.activity.CostEstimateAc
import com.lanlelio.android.mvp.ui.activity.CostEstimateResultAc
import com.lanlelio.android.mvp.ui.activity.HouseAddressAc
import com.lanlelio.android.mvp.ui.activity.NewChooseCountryActivity
import com.lanlelio.android.mvp.ui.activity.RouteDetailActivity
import com.lanlelio.android.mvp.ui.fragment.CostEstimateResultFragement
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class WarehouseAndEstimateTest : AppTestSupport() {

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Collects TextViews depth first through nested ViewGroups, so a title built from plain views
     * can be searched by its text.
     */
    private fun textViews(v: View): List<TextView> = when (v) {
        is TextView -> listOf(v)
        is ViewGroup -> (0 until v.childCount).flatMap { textViews(v.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Reads the first item of the clipboard's primary clip; the !! throws if nothing has been
     * copied yet.
     */
    private fun clip(ac: Activity) =
        (ac.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text.toString()

    @Test
    fun warehouseAddressIsShownAndCopied() {
        logIn("alice")
        // The shown address ends with the user's code, which is "LL" followed by the invite code.
        val code = "LL" + server.user("alice").inviteCode
        val ac = Robolectric.buildActivity(HouseAddressAc::class.java).setup().get()
        idleUntil("warehouse address") { ac.wareHouseAddressAdapter.data.size == 4 }
        // Row 1 carries the address with markup, so tags are stripped with a regex before
        // comparing.
        assertEquals("88 Jinke Road, Pudong, Shanghai$code", ac.wareHouseAddressAdapter.data[1].value!!.replace(Regex("<[^>]*>"), ""))

        ac.findViewById<TextView>(R.id.warehouseaddress_tv_copy).performClick()
        assertEquals("已复制", latestToast())
        // Copy-all writes four labelled lines, each ending in a newline.
        assertEquals("收货人 Warehouse desk\n收货地址 88 Jinke Road, Pudong, Shanghai$code\n邮政编码 201203\n手机号码 021-55550100\n", clip(ac))

        val rows = ac.findViewById<RecyclerView>(R.id.warehouseaddress_recyclerview)
        rows.scrollToPosition(2)
        idle()
        // Tapping the text of a single row copies only that row's label and value.
        rows.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<View>(R.id.item_warehouseaddress_tv_address_1).performClick()
        assertEquals("邮政编码 201203", clip(ac))
    }

    @Test
    fun estimateTheCostOfAParcelAndOpenARoute() {
        val ac = Robolectric.buildActivity(CostEstimateAc::class.java).setup().get()
        idle()
        // Tapping the title option labelled 说明 loads the fee notes into a dialog, which is
        // dismissed before the form is used.
        textViews(ac.findViewById(R.id.titleV)).first { it.text.toString() == "说明" }.performClick()
        idleUntil("fee notes") { ac.feeDescriptionAdapter.data.isNotEmpty() }
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        ShadowDialog.getLatestDialog().dismiss()

        val form = ac.mFragmentList[0].requireView()
        form.findViewById<TextView>(R.id.tv_address_data).performClick()
        // nextStartedActivityForResult also gives the request that the result must be delivered
        // against.
        val toCountry = shadowOf(ac).nextStartedActivityForResult
        val country = Robolectric.buildActivity(NewChooseCountryActivity::class.java, toCountry.intent).setup().get()
        val countries = country.findViewById<RecyclerView>(R.id.recyclerView)
        idleUntil("countries") { countries.adapter!!.itemCount > 0 }
        idle()
        val us = countries.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<TextView>(R.id.item_tv)
        assertEquals("United States", us.text.toString())
        us.performClick()
        // The picked country is handed back by hand, and the form then shows its name.
        shadowOf(ac).receiveResult(toCountry.intent, Activity.RESULT_OK, shadowOf(country).resultIntent)
        assertEquals("United States", form.findViewById<TextView>(R.id.tv_address_data).text.toString())

        form.findViewById<View>(R.id.ll_type_data).performClick()
        val toTypes = shadowOf(ac).nextStartedActivityForResult
        val types = Robolectric.buildActivity(CommodityTypeActivity::class.java, toTypes.intent).setup().get()
        idleUntil("goods types") { types.homeDatas.isNotEmpty() }
        idle()
        val firstGroup = types.findViewById<RecyclerView>(R.id.rv_right).findViewHolderForAdapterPosition(0)!!.itemView
        // The second type in the first group is chosen, and its id 102 ends up in the fragment's
        // selectIDs.
        firstGroup.findViewById<RecyclerView>(R.id.recycler_item).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        idle()
        types.findViewById<View>(R.id.tv_submit).performClick()
        shadowOf(ac).receiveResult(toTypes.intent, Activity.RESULT_OK, shadowOf(types).resultIntent)
        assertEquals(arrayListOf(102), ac.mFragmentList[0].selectIDs)

        form.findViewById<EditText>(R.id.et_price_data).setText("199")
        form.findViewById<EditText>(R.id.tv_weight).setText("800")
        // With country, type, price and weight all given, the estimate button is enabled.
        assertTrue(form.findViewById<View>(R.id.cost_estimate_btn).isEnabled)
        form.findViewById<View>(R.id.cost_estimate_btn).performClick()
        val toResult = shadowOf(ac).nextStartedActivity
        // The result screen receives the chosen country's id as a string, here "2".
        assertEquals("2", toResult.getStringExtra("COST_ESTIMATE_SHIPCOUNTRY_ID"))

        val result = Robolectric.buildActivity(CostEstimateResultAc::class.java, toResult).setup().get()
        fun routes(tab: Int) = result.mFragmentList[tab].mShipTypeListAdapter.data.map { it.name }
        // This parcel gets two routes. The first tab lists the air route first; the second tab,
        // once selected, lists the sea route first.
        idleUntil("routes") { routes(0).size == 2 }
        assertEquals(listOf("Air Standard", "Sea Economy"), routes(0))
        assertEquals("120.00", result.mFragmentList[0].mShipTypeListAdapter.data[0].shipAmount)
        result.findViewById<TabLayout>(R.id.result_tablayout).getTabAt(1)!!.select()
        idleUntil("routes by price") { routes(1).size == 2 }
        assertEquals(listOf("Sea Economy", "Air Standard"), routes(1))

        val byPrice = result.mFragmentList[1].requireView().findViewById<RecyclerView>(R.id.cost_estimate_result_recyclerview)
        idle()
        // Tapping the top row of the second tab opens that route's details: a first-and-continued
        // weight charge at 60.00 per 1000g.
        byPrice.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val route = Robolectric.buildActivity(RouteDetailActivity::class.java, shadowOf(result).nextStartedActivity).setup().get()
        idle()
        assertEquals("Sea Economy", route.findViewById<TextView>(R.id.tv_deliveryName).text.toString())
        assertEquals("首续重计费", route.findViewById<TextView>(R.id.tv_content_a_data).text.toString())
        assertEquals("￥60.00/1000g", route.findViewById<TextView>(R.id.tv_content_b_data).text.toString())
    }

    @Test
    fun estimateRulesAndRoutesOverTheWeightLimit() {
        val ac = Robolectric.buildActivity(CostEstimateAc::class.java).setup().get()
        idle()
        val fragment = ac.mFragmentList[0]
        val form = fragment.requireView()
        // Validation runs country first, then price. Setting the country's text alone passes the
        // first check, and a price of 0 fails the second.
        form.findViewById<View>(R.id.cost_estimate_btn).performClick()
        assertEquals("请选择国家/地区", latestToast())
        form.findViewById<TextView>(R.id.tv_address_data).text = "United States"
        form.findViewById<EditText>(R.id.et_price_data).setText("0")
        form.findViewById<View>(R.id.cost_estimate_btn).performClick()
        assertEquals("商品价格必须大于0", latestToast())

        // mCountryId is set directly instead of going through the picker, so the submit has a
        // country id to send.
        fragment.mCountryId = "2"
        form.findViewById<EditText>(R.id.et_price_data).setText("10")
        // 40000g is over the air route's 30000g limit, so that row shows the limit text.
        form.findViewById<EditText>(R.id.tv_weight).setText("40000")
        form.findViewById<View>(R.id.cost_estimate_btn).performClick()
        val result = Robolectric.buildActivity(CostEstimateResultAc::class.java, shadowOf(ac).nextStartedActivity).setup().get()
        val routes = result.mFragmentList[0]
        idleUntil("routes") { routes.mShipTypeListAdapter.data.size == 2 }
        idle()
        val rows = routes.requireView().findViewById<RecyclerView>(R.id.cost_estimate_result_recyclerview)
        val first = rows.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Air Standard", first.findViewById<TextView>(R.id.item_cost_estimate_result_tv_DeliveryName).text.toString())
        assertEquals("Over the route's weight limit\n30000g at most", first.findViewById<TextView>(R.id.item_no_effective_content).text.toString())

        // The result screen checks its own inputs. An empty weight is refused first, then a size
        // with only the length filled.
        result.findViewById<EditText>(R.id.et_weight).setText("")
        result.findViewById<View>(R.id.cost_estimate_result_tv_update).performClick()
        assertEquals("请输入包裹重量", latestToast())
        result.findViewById<EditText>(R.id.et_weight).setText("700")
        result.findViewById<EditText>(R.id.et_chang).setText("10")
        result.findViewById<View>(R.id.cost_estimate_result_tv_update).performClick()
        assertEquals("输入的长宽高不能为空并且要大于0", latestToast())
    }
}
