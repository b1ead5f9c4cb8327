/*
 * Feeds the SubmitTraportAc screen: init loads delivery addresses, and loadSubmitTraportList turns
 * one logistics response into the flat row list the screen shows. Row building walks each waybill
 * delivery info and its delivery details, emitting a logistics header, a description row, a title
 * and product list per detail, and a closing fold row, while filling counters and ship amounts
 * kept on the activity. Before rebuilding, and again on failure, the presenter clears those ship
 * amounts and resets the submit button and total text through findViewById, so earlier amounts and
 * totals are not left in place.
 */
package com.lanlelio.android.mvp.presenter

import android.widget.Button
import android.widget.TextView
import com.lanlelio.android.R
import com.lanlelio.android.common.exception.ExceptionHandle
import com.lanlelio.android.mvp.base.BasePresenter
import com.lanlelio.android.mvp.contract.SubmitTraportContract
import com.lanlelio.android.mvp.model.SubmitTraportModelImpl
import com.lanlelio.android.mvp.model.bean.responsebean.BaseData
import com.lanlelio.android.mvp.model.bean.responsebean.DeliveryAddressResponse
import com.lanlelio.android.mvp.model.bean.responsebean.SubmitTraportLogistiscsListResponse
import com.lanlelio.android.mvp.ui.activity.SubmitTraportAc
import com.lanlelio.android.rx.RxSubscribe
import com.lanlelio.android.rx.SchedulersCompat
import org.jetbrains.anko.backgroundColor

class SubmitTraportPresenterImpl : BasePresenter<SubmitTraportAc, SubmitTraportModelImpl>(), SubmitTraportContract.Presenter {

    fun init() {
        loadDeliveryAddressList()
    }

    override fun getDeliveryOldAddressList() {

    }

    override fun loadDeliveryAddressList() {
        // The address list is requested with the fixed argument 1, and only result.list reaches
        // the view.
        model.getDeliveryAddressListRequest(1)
                .compose(SchedulersCompat.commonTransformerA())
                .compose(view.getMultipleStatusViewTransformer())
                .subscribe(object : RxSubscribe<DeliveryAddressResponse>() {

                    override fun call(result: DeliveryAddressResponse) {
                        view.updateDeliveryAddressList(result.list)
                    }

                    override fun error(e: Throwable) {
                        view.showToast(ExceptionHandle.handleExceptionMsg(e))
                    }
                })
    }

    override fun loadSubmitTraportList() {
        model.getSubmitTraportListRequest(view.getSubmitTraportRequestParams())
                .compose(SchedulersCompat.commonTransformerA())
                .subscribe(object : RxSubscribe<SubmitTraportLogistiscsListResponse>() {

                    override fun call(data: SubmitTraportLogistiscsListResponse) {
                        // mShipAmounts is only appended to below, so it is cleared first; the
                        // submit button is greyed and disabled and the total cleared so nothing
                        // from an earlier response stays on screen.
                        view.mShipAmounts.clear()
                        view.findViewById<Button>(R.id.submittraprot_btn).backgroundColor = view.resources.getColor(R.color.color_e0)
                        view.findViewById<Button>(R.id.submittraprot_btn).isEnabled = false
                        view.findViewById<TextView>(R.id.submittraprot_tv_totalamount).text=""
                        // The response's products are counted once each, by type.
                        view.mOrderProductCount = 0
                        view.mTransportProductCount = 0
                        // Product types other than 1 and 2 add to neither counter.
                        data.Products?.forEach { product ->
                            when (product.ProductType) {
                                1 -> view.mOrderProductCount++
                                2 -> view.mTransportProductCount++
                            }
                        }
                        // Row order per waybill: header, description, then a title and product
                        // list for each detail, then a fold row; one waybill with two details
                        // gives 1 + 1 + 2×2 + 1 = 7 rows.
                        val list = ArrayList<SubmitTraportLogistiscsListResponse>()
                        data.WaybillDeliveryInfos?.forEach { info ->
                            val headerData = SubmitTraportLogistiscsListResponse()
                            // headerData is added now but filled in by the detail loop below,
                            // which works because the list holds that same object.
                            list.add(headerData.apply {
                                mItemType = SubmitTraportLogistiscsListResponse.ITEM_TYPE_LOGISTICS
                                mSolutionId = info.Id ?: ""
                                packageNum = info.WaybillDeliveryDetails?.size ?: 0
                                productTotalShipAmount = info.ShipAmount
                            })
                            // The description row reuses the waybill's own detail list as its item
                            // data, or an empty list when there is none.
                            list.add(SubmitTraportLogistiscsListResponse(mItemType = SubmitTraportLogistiscsListResponse.ITEM_TYPE_DESCRIPTION, mItemDatas = (info.WaybillDeliveryDetails ?: ArrayList()) as ArrayList<BaseData>))
                            /**
                             * 循环物流 运营商
                             */
                            info.WaybillDeliveryDetails?.forEach {
                                // Desc, heavy and sensitive flags are overwritten per detail, so
                                // the header keeps the last detail's values, while each name is
                                // appended after a plus sign: details A then B give the old name
                                // followed by +A+B.
                                headerData.mDeliveryDesc = it.DeliveryDesc ?: ""
                                headerData.mLogisticsName = headerData.mLogisticsName + "+" + it.Name
                                headerData.IsHeavy = it.IsHeavy
                                headerData.IsSensitive = it.IsSensitive
                                // Each detail also gets the waybill-level custody and service
                                // amounts copied onto it.
                                it.CustodyAmount=info.CustodyAmount
                                it.ServiceAmount=info.ServiceAmount

                                // One ship amount per delivery detail is collected on the view,
                                // across every waybill.
                                view.mShipAmounts.add(it.ShipAmount)

                                list.add(SubmitTraportLogistiscsListResponse(mItemType = SubmitTraportLogistiscsListResponse.ITEM_TYPE_PRODUCT_TITLE, mProdutDetailedTitle = "${it.Name}商品清单："))
                                // mProductCount is overwritten for each detail, so after the loops
                                // it holds the id count of the last detail processed, or 0 when
                                // ProductIds is null.
                                view.mProductCount = it?.ProductIds?.size ?: 0
                                val productData = java.util.ArrayList<BaseData>()
                                // Each product id is matched against every product in the
                                // response, so an id listed twice adds its product twice and an id
                                // with no match adds nothing.
                                it?.ProductIds?.forEach { productId ->
                                    data.Products?.forEach { product ->
                                        if (productId.equals(product.ProductId)) {
                                            productData.add(product)
                                        }
                                    }
                                }
                                list.add(SubmitTraportLogistiscsListResponse(mItemType = SubmitTraportLogistiscsListResponse.ITEM_TYPE_PRODUCT_LIST, mItemDatas = productData))
                            }
                            list.add(SubmitTraportLogistiscsListResponse(mItemType = SubmitTraportLogistiscsListResponse.ITEM_TYPE_FOLD_PRODUCT))
                        }
                        view.updateSubmitTraportList(list);
                    }

                    override fun error(e: Throwable) {
                        view.showToast(ExceptionHandle.handleExceptionMsg(e))
                        // Failure runs the same reset as success and then sends an empty list, so
                        // rows from the previous load are removed.
                        view.mShipAmounts.clear()
                        view.findViewById<Button>(R.id.submittraprot_btn).backgroundColor = view.resources.getColor(R.color.color_e0)
                        view.findViewById<Button>(R.id.submittraprot_btn).isEnabled = false
                        view.findViewById<TextView>(R.id.submittraprot_tv_totalamount).text=""
                        val list = java.util.ArrayList<SubmitTraportLogistiscsListResponse>()
                        view.updateSubmitTraportList(list)
                    }

                })
    }
}
