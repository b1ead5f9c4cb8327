/*
 * Fetches the warehouse address from the server, shows it as a list of key/value rows, and lets
 * the user copy one row or every row to the clipboard. initView wires the adapter's child-click
 * listener and a divider, then calls getData. A non-empty response is turned into four fixed rows
 * from its first entry. An empty one falls back to a hard-coded sample set. Both copy paths run
 * each value through HtmlUtils.delHTMLTag, because the address value carries a font tag around the
 * receipt code. The single adapter field holds the rows that both copy handlers read back.
 */
package com.lanlelio.android.mvp.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lanlelio.android.R
import com.lanlelio.android.common.exception.ExceptionHandle
import com.lanlelio.android.mvp.base.MvcActivity
import com.lanlelio.android.mvp.model.bean.responsebean.LanlelioAddressResponse
import com.lanlelio.android.mvp.model.bean.responsebean.WareHouseAddressResponse
import com.lanlelio.android.mvp.ui.adapter.WareHouseAddressAdapter
import com.lanlelio.android.net.RetrofitManager
import com.lanlelio.android.rx.RxSubscribe
import com.lanlelio.android.rx.SchedulersCompat
import com.lanlelio.android.utils.HtmlUtils
import com.lanlelio.android.view.SimpleDividerDecoration

class HouseAddressAc : MvcActivity() {
    /**
     * Created with the activity, so getData, the row-copy listener and the copy-all button all
     * work on the same instance and its current rows.
     */
    val  wareHouseAddressAdapter = WareHouseAddressAdapter()
    override fun initTitle() {
        super.initTitle()
        setTitleDefault("仓库地址")
    }

    override fun initView(savedInstanceState: Bundle?) {
        val recyclerView = findViewById<RecyclerView>(R.id.warehouseaddress_recyclerview)
        wareHouseAddressAdapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener{
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View?, position: Int) {
                // Only taps on the row's copy view copy a row. Other child views in the item are
                // ignored.
                if (view?.id == (R.id.item_warehouseaddress_tv_address_1)){
                    // The result is nullable, so the toast and the copy only happen when a row
                    // actually exists at the tapped position.
                    val wareHouseAddressResponse = wareHouseAddressAdapter.getItem(position)
                    wareHouseAddressResponse?.also {
                        showToast("已复制")
                        // The row's key and its tag-stripped value are joined by one space, e.g.
                        // "收货人 示例客服".
                        copyToClipboard(it.key + " " + HtmlUtils.delHTMLTag(it.value))
                    }
                }
            }
        })
        recyclerView.adapter = wareHouseAddressAdapter
        findViewById<RecyclerView>(R.id.warehouseaddress_recyclerview).addItemDecoration(SimpleDividerDecoration(this,R.color.color_f5))

        // The request starts only after the adapter is attached, so the response fills a list that
        // is already on screen.
        getData()
    }

    fun getData(){
        RetrofitManager.getService().getLanlelioAddress().compose(SchedulersCompat.commonTransformerA())
                .compose(getPrgressTransformer()).subscribe(object : RxSubscribe<LanlelioAddressResponse>(){
                    override fun call(result: LanlelioAddressResponse) {

                        // Only the first entry of LanlelioAddressInfos is used; any further
                        // entries are ignored.
                        if (result.LanlelioAddressInfos.isNotEmpty()){
                            wareHouseAddressAdapter.setNewData(getWareHuoseAddressData(result.LanlelioAddressInfos[0]))
                        }else{
                            wareHouseAddressAdapter.setNewData(getWareHuoseAddressData())
                        }

                    }

                    override fun error(e: Throwable) {

                        // On failure only a toast is shown; the adapter's rows are left as they
                        // were, so both copy actions keep working on them.
                        showToast(ExceptionHandle.handleExceptionMsg(e))
                    }

                })
    }

    /**
     * Builds four rows in a fixed order: recipient, address, zip code, phone. A null name, address,
     * zip or phone shows the sample value instead; a null receipt code is left out.
     */
    fun getWareHuoseAddressData(lanlelioAddress: LanlelioAddressResponse.LanlelioAddressInfo): java.util.ArrayList<WareHouseAddressResponse> {
        val  data  =java.util.ArrayList<WareHouseAddressResponse>()
        data.add(WareHouseAddressResponse("收货人",lanlelioAddress.RecipientName ?: "示例客服"))
        // The receipt code is appended inside a red font tag after the address; a null code yields
        // an empty tag pair rather than the text "null".
        data.add(WareHouseAddressResponse("收货地址",(lanlelioAddress.Address ?: "示例市示例区示例路1号2楼仓库") + "<font color=#FF6E6E>${lanlelioAddress.ReceiptCode ?: ""}</font>"))
        data.add(WareHouseAddressResponse("邮政编码",lanlelioAddress.ZipCode ?:"000000"))
        data.add(WareHouseAddressResponse("手机号码",lanlelioAddress.PhoneNumber ?: "13000000000"))
        return data
    }

    /**
     * Rows used when the server returns no address entries; unlike the other overload, these keys
     * end with a full-width colon.
     */
    fun getWareHuoseAddressData(): java.util.ArrayList<WareHouseAddressResponse> {
        val  data  =java.util.ArrayList<WareHouseAddressResponse>()
        data.add(WareHouseAddressResponse("收货人：","示例"))
        data.add(WareHouseAddressResponse("收货地址：","示例市示例区示例路 2 号208室"))
        data.add(WareHouseAddressResponse("邮政编码：","000000"))
        data.add(WareHouseAddressResponse("手机号码：","13000000001"))
        return data
    }

    override fun addListener() {
        super.addListener()
        findViewById<TextView>(R.id.warehouseaddress_tv_copy).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val allData = wareHouseAddressAdapter.data
                var allAddress : String = ""
                // Each row adds one "key value" line ending in a newline, so four rows give four
                // lines plus a trailing newline; an empty adapter copies an empty string.
                for (item in allData){
                    allAddress = allAddress +"${item.key} ${HtmlUtils.delHTMLTag(item.value)}" + "\n"
                }
                showToast("已复制")
                copyToClipboard(allAddress)
            }
        })
    }

    override fun getLayoutId(): Int {

        return R.layout.activity_warehouse_address
    }
}
