/*
 * Shows the user's delivery addresses and, depending on how it was opened, either returns a tapped
 * address to the caller or lets the user add, edit and delete entries. The presenter loads the
 * list and runs deletes, reporting back through updateDeliveryAddressList and delAddressSuccess.
 * getDeliveryAddressRequestParams wraps the id recorded on the last item click. Adding and editing
 * both go through startChangeDeliveryAddressAc, which passes mAddressInfo as a one-shot prefill;
 * an OK result from that screen reloads the list. setOldAddressData fills a second list of old
 * address texts, and tapping one copies it into a new-address form.
 */
package com.lanlelio.android.mvp.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.lanlelio.android.R
import com.lanlelio.android.mvp.base.MvpActivity
import com.lanlelio.android.mvp.contract.DeliveryAddressContract
import com.lanlelio.android.mvp.model.bean.requestbean.DeliveryAddressIdRequest
import com.lanlelio.android.mvp.model.bean.responsebean.DeliveryAddressResponse
import com.lanlelio.android.mvp.model.bean.responsebean.OldDeliveryAddressResponse
import com.lanlelio.android.mvp.presenter.DeliveryAddressPresenterImpl
import com.lanlelio.android.mvp.ui.adapter.DeliveryAddressAdapter
import com.lanlelio.android.mvp.ui.adapter.OldDeliveryAddressAdapter
import com.lanlelio.android.rx.transformer.MultipleStatusViewTransformer
import com.lanlelio.android.utils.HtmlUtils

import io.reactivex.ObservableTransformer

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_delivery_address.*

import org.jetbrains.anko.alert

/**
 * 收货地址
 */
class DeliveryAddressAc : MvpActivity<DeliveryAddressPresenterImpl>(), DeliveryAddressContract.View {

	/**
	 * Prefill for the next address form launch. It is cleared right after each launch, so a later
	 * add starts empty unless something sets it again.
	 */
	var mAddressInfo: DeliveryAddressResponse.AddressInfo? = null
	/**
	 * delAddressSuccess removes the row at this index, so it must still point at the row the
	 * delete was confirmed for.
	 */
	var mPosition: Int = 0//删除地址的position
	var mAddressId = ""
	val deliveryAddressAdapter = DeliveryAddressAdapter()
	val oldDeliveryAddressAdapter = OldDeliveryAddressAdapter()
	var backType = 1//地址选择功能 1 || 维护功能 0
	var isSeeOrderDetail = false


	/**
	 * The presenter is created with this activity already set as its view.
	 */
	override fun getP() = DeliveryAddressPresenterImpl().apply { view = this@DeliveryAddressAc }

	override fun getLayoutId() = R.layout.activity_delivery_address

	/**
	 * 处理多种状态
	 */
	override fun <VT> getMultipleStatusViewTransformer(): ObservableTransformer<VT, VT> = MultipleStatusViewTransformer<VT>(delivery_address_multipleStatusView)


	override fun initTitle() {
		super.initTitle()
		setTitleDefaultBgWhite("地址管理")
	}


	override fun initView(savedInstanceState: Bundle?) {
		// A missing extra gives 0, which is maintenance mode, so callers must pass 1 to get
		// selection behaviour.
		backType = intent?.getIntExtra("ADDRESS_BACK_TYPE", 0) ?: 0
		delivery_address_recyclerview.layoutManager = LinearLayoutManager(this@DeliveryAddressAc)
		delivery_address_recyclerview.adapter = deliveryAddressAdapter.apply {
			// Every child click records the position and id first, so selection, editing and the
			// later delete all act on the clicked row.
			setOnItemChildClickListener { _, view, position ->
				mPosition = position
				mAddressId = getItem(position)?.addressId.toString()
				when (view.id) {
				//选中该地址
					R.id.item_ll_layout -> {
						// In maintenance mode, tapping a row does nothing.
						if (backType == 1) {
							val intent = Intent()
							intent.putExtra("ADDRESSINFO", getItem(position))
							setResult(Activity.RESULT_OK, intent)
							finish()
						}
					}
				//编辑地址
					R.id.item_editor_delivery_address -> {
						mAddressInfo = getItem(position)
						startChangeDeliveryAddressAc("修改地址")
					}
				//删除收货地址
					R.id.item_delivery_address_tv_del -> {
						alert {
							title = "删除提示"
							message = "确定删除收货地址吗？"
							negativeButton("取消") { it.dismiss() }
							positiveButton("确定") {
								// The id sent with the delete was captured before the dialog
								// opened.
								presenter.delAddress()
								it.dismiss()
							}
						}.show()
					}
				}
			}
		}
		presenter.loadDeliveryAddressList()
	}

	override fun addListener() {
		super.addListener()
		delivery_address_multipleStatusView.setOnRetryClickListener {
			// A retry code of 2 opens the add form, and any other code reloads the list.
			when (it) {
				2 -> {
					startChangeDeliveryAddressAc("新增地址")
				}
				else -> presenter.loadDeliveryAddressList()
			}
		}
		delivery_address_tv_addaddress_other.setOnClickListener {
			// The limit is checked against the loaded list. For example, with 9 addresses one more
			// can be added, and with 10 a toast is shown instead.
			if (deliveryAddressAdapter.data.size < 10) {
				startChangeDeliveryAddressAc("新增地址")
			} else {
				showToast("最多添加10个收货地址，如需继续添加，请先删除不常用的地址")
			}
		}

		// The arguments are computed from the flag before it flips. When the tips are collapsed,
		// this passes true, "收起" and the up arrow. When they are expanded, it passes false,
		// "查看完整信息" and icon_order_arrow_an.
		tv_see_orderdetail.setOnClickListener { setTvSeeOrderDetail(!isSeeOrderDetail, if (isSeeOrderDetail) "查看完整信息" else "收起", if (isSeeOrderDetail) R.mipmap.icon_order_arrow_an else R.mipmap.icon_order_arrow_up) }

	}

	private fun setTvSeeOrderDetail(seeOrderDetail: Boolean, text: String, iconRes: Int) {
		isSeeOrderDetail = seeOrderDetail
		tv_tips_b.maxLines = if (isSeeOrderDetail) 50 else 2
		tv_see_orderdetail.text = text
		val drawable = resources.getDrawable(iconRes)
		// setCompoundDrawables draws nothing unless the drawable already has bounds.
		drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
		tv_see_orderdetail.setCompoundDrawables(null, null, drawable, null)
	}

	fun getDeliveryAddressRequestParams(): DeliveryAddressIdRequest {
		return DeliveryAddressIdRequest(mAddressId)
	}

	override fun updateDeliveryAddressList(deliveryAddressInfos: ArrayList<DeliveryAddressResponse.AddressInfo>?) {
		// When the list is null or empty, the add button is hidden and the empty state is shown.
		if (deliveryAddressInfos == null || deliveryAddressInfos.isEmpty()) {
			delivery_address_tv_addaddress_other.visibility = View.GONE
			delivery_address_multipleStatusView.showEmpty()
		} else {
			delivery_address_tv_addaddress_other.visibility = View.VISIBLE
			deliveryAddressAdapter.setNewData(deliveryAddressInfos)
			setTvAddressQuantity()
		}
	}

	override fun setDefaultAddressSuccess() {

	}

	fun setOldAddressData(result: OldDeliveryAddressResponse) {
		//提示内容
		tv_tips_a.text = "系统升级"
		// Literal backslash-n sequences in the tips become real line breaks.
		val tips = result.tips?.replace("\\n", "\n")
		tv_tips_b.text = tips
		old_delivery_address_recyclerview.layoutManager = LinearLayoutManager(this@DeliveryAddressAc)
		old_delivery_address_recyclerview.adapter = oldDeliveryAddressAdapter.apply {
			setOnItemChildClickListener { _, view, position ->
				when (view.id) {
					R.id.item_address_tv -> {
						val addressText = getItem(position)
						if (addressText != null) {
							// The clipboard and the new address form both get the text with HTML
							// tags removed.
							copyToClipboard(HtmlUtils.delHTMLTag(addressText).toString())
							// A fresh AddressInfo holding only the cleaned text opens the form as
							// an add with the address prefilled.
							mAddressInfo = DeliveryAddressResponse.AddressInfo()
							mAddressInfo?.address = HtmlUtils.delHTMLTag(addressText).toString()
							startChangeDeliveryAddressAc("新增地址")
						}
					}
				}
			}
		}

		if (result.list != null)
			oldDeliveryAddressAdapter.replaceData(result.list!!)
	}

	fun setTvAddressQuantity() {
		// For example, 3 addresses give "已有3个地址", with the count shown in red.
		delivery_address_tv_addressnum.text = Html.fromHtml("已有<font color=#ff6e6e>" + deliveryAddressAdapter.data.size + "</font>个地址（最多添加10个收货地址）")
	}

	override fun delAddressSuccess() {
		deliveryAddressAdapter.data.removeAt(mPosition)
		deliveryAddressAdapter.notifyItemRemoved(mPosition)
		// Rows from mPosition onward are rebound so that their click positions match the shifted
		// data.
		deliveryAddressAdapter.notifyItemRangeChanged(mPosition, deliveryAddressAdapter.data.size)

		if (deliveryAddressAdapter.data.size == 0) {
			delivery_address_tv_addaddress_other.visibility = View.GONE
			delivery_address_multipleStatusView.showEmpty()
		} else {
			delivery_address_tv_addaddress_other.visibility = View.VISIBLE
			setTvAddressQuantity()
		}
		showToast("地址删除成功")
	}

	private fun startChangeDeliveryAddressAc(title: String) {
		val intent = Intent(this@DeliveryAddressAc, ChangeDeliveryAddressAc::class.java)
		intent.putExtra("title", title)
		intent.putExtra("ADDRESSINFO", mAddressInfo)
		startActivityForResult(intent, 1)
		// The info was already put into the intent, so clearing it here only affects later
		// launches.
		mAddressInfo = null
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		// Request code 1 matches the launch in startChangeDeliveryAddressAc. A cancelled form
		// leaves the list as it is.
		if (Activity.RESULT_OK == resultCode && requestCode == 1) {
			presenter.loadDeliveryAddressList()
		}
	}
}
