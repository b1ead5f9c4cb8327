/*
 * Shows the user's favorited products in a three-column grid and lets them unfavorite selected
 * ones. The presenter loads pages into the adapter through updateProductFavoirte. The first load
 * uses the multiple-status view transformer, and pull-to-refresh and load-more use the
 * refresh-layout transformer. The title's right button toggles isEdit, which decides whether a tap
 * on an item opens its details or flips its check flag. The cancel button copies the checked ids
 * into mUserFavoritesIds before calling the presenter, and cancelProductCollect then removes the
 * checked rows from the adapter.
 */
package com.lanlelio.android.mvp.ui.activity

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lanlelio.android.R
import com.lanlelio.android.mvp.base.MvpActivity
import com.lanlelio.android.mvp.contract.ProductFavoriteContract
import com.lanlelio.android.mvp.evnetbus.UpdateMineDataEvent
import com.lanlelio.android.mvp.model.bean.requestbean.CancelProductCollectRequest
import com.lanlelio.android.mvp.model.bean.responsebean.ProductFavoriteResponse
import com.lanlelio.android.mvp.presenter.ProductFavoritePresenter
import com.lanlelio.android.mvp.ui.adapter.ProductFavoriteAdapter
import com.lanlelio.android.rx.transformer.MultipleStatusViewTransformer
import com.lanlelio.android.rx.transformer.SmartRefreshTransformer
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener

import io.reactivex.ObservableTransformer

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_product_collect.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.setBackgroundColor

class ProductFavoriteAc : MvpActivity<ProductFavoritePresenter>(), ProductFavoriteContract.View {


    /**
     * Builds a new presenter and binds this activity as its view before returning it.
     */
    override fun getP(): ProductFavoritePresenter {
        var p = ProductFavoritePresenter()
        p.setView(this)
        return p
    }

    /**
     * Wraps productfavorite_multipleStatusView so a stream can drive that status view; initView
     * uses it for the first page load.
     */
    override fun <VT> getMultipleStatusViewTransformer(): ObservableTransformer<VT, VT> {
        return MultipleStatusViewTransformer(productfavorite_multipleStatusView)
    }

    /**
     * Wraps productfavorite_smartrefreshlayout so a stream can drive the refresh layout; the
     * refresh and load-more listeners use it.
     */
    override fun <VT> getSmartRefreshTransformer(): ObservableTransformer<VT, VT> {
        return SmartRefreshTransformer(productfavorite_smartrefreshlayout)
    }

    /**
     * True while selection mode is on; it is flipped only at the end of the title button's click
     * handler.
     */
    var isEdit: Boolean = false
    /**
     * One third of the display width, to match the three grid columns; a 1080-pixel-wide display
     * gives 360, and it falls back to 0 if the window or display is null.
     */
    var img_w_h = 0
    private val productFavoriteAdapter = ProductFavoriteAdapter()
    /**
     * Page to request next; refresh resets it to 1, and load-more increments it before requesting.
     */
    var pageNum = 1

    /**
     * Ids of checked products, cleared and refilled on each cancel click;
     * getCancelProductsRquestParams wraps this same list.
     */
    var mUserFavoritesIds = ArrayList<String>()
    override fun getLayoutId(): Int {
        return R.layout.activity_product_collect
    }

    override fun initTitle() {
        super.initTitle()
        titleV.setBackgroundColor(resources.getColor(R.color.color_white))
        setTitleRightTxt("商品收藏", "管理", object : View.OnClickListener {
            override fun onClick(v: View) {
                // Leaving edit mode clears every check, updates the count UI, hides the checkboxes
                // and turns refresh and load-more back on.
                if (isEdit) {
                    titleView.setRightTextButton("管理", "")
                    product_favorite_function_ll.visibility = View.GONE
                    productFavoriteAdapter.setCheckedAll(false)
                    itemCheckCallBack(productFavoriteAdapter.data.filter { it.isCheck }.size)
                    productFavoriteAdapter.showAll(false)
                    productfavorite_smartrefreshlayout.setEnableRefresh(true)
                    productfavorite_smartrefreshlayout.setEnableLoadmore(true)
                } else {//编辑
                    // Entering edit mode turns off refresh and load-more, so no page is reloaded
                    // while items are being checked.
                    productfavorite_smartrefreshlayout.setEnableRefresh(false)
                    productfavorite_smartrefreshlayout.setEnableLoadmore(false)
                    productFavoriteAdapter.showAll(true)
                    titleView.setRightTextButton("完成", "")
                    product_favorite_function_ll.visibility = View.VISIBLE
                }
                isEdit = !isEdit
            }
        })
    }

    override fun initView(savedInstanceState: Bundle?) {
        img_w_h = window?.windowManager?.defaultDisplay?.width?.div(3) ?: 0
        productfavorite_mRecyclerView.layoutManager = GridLayoutManager(this, 3)
        productFavoriteAdapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View?, position: Int) {
                // In edit mode a tap toggles that item's isCheck, recounts all checked items and
                // redraws the list. Outside edit mode it opens the product's LinkUrl, or an empty
                // string if the item or its URL is null.
                if (isEdit) {
                    (productFavoriteAdapter.data[position] as ProductFavoriteResponse.Product).isCheck = !(productFavoriteAdapter.data[position] as ProductFavoriteResponse.Product).isCheck
                    this@ProductFavoriteAc.itemCheckCallBack(productFavoriteAdapter.data.filter { it.isCheck }.size)
                    productFavoriteAdapter.notifyDataSetChanged()
                } else {
                    startProductDetails(productFavoriteAdapter.getItem(position)?.LinkUrl ?: "")
                }
            }
        }
        productfavorite_mRecyclerView.adapter = productFavoriteAdapter

        presenter.loadProductFavoirte(pageNum, getMultipleStatusViewTransformer())
    }

    override fun addListener() {
        super.addListener()
        productfavorite_smartrefreshlayout.setOnRefreshLoadmoreListener(object : OnRefreshLoadmoreListener {
            override fun onLoadmore(refreshlayout: RefreshLayout?) {
                pageNum++
                presenter.loadProductFavoirte(pageNum, getSmartRefreshTransformer())
            }

            override fun onRefresh(refreshlayout: RefreshLayout?) {
                pageNum = 1
                presenter.loadProductFavoirte(pageNum, getSmartRefreshTransformer())
            }
        })

        product_collect_cb.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Applies the select-all box's new state to every item, then syncs the count UI
                // from the actual checked items.
                productFavoriteAdapter.setCheckedAll(product_collect_cb.isChecked)
                if (product_collect_cb.isChecked) {
                    product_collect_cb.setText("全选(${productFavoriteAdapter.data.size})")
                } else {
                    product_collect_cb.setText("全选")
                }
                this@ProductFavoriteAc.itemCheckCallBack(productFavoriteAdapter.data.filter { it.isCheck }.size)
            }
        })

        product_favorite_tv_cancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                mUserFavoritesIds.clear()
                // Collects the ids of all currently checked items, so the request params match the
                // selection at the moment of the click.
                for (product in productFavoriteAdapter.data) {
                    if (product.isCheck)
                        mUserFavoritesIds.add(product.Id)
                }
                presenter.cancelProducts()
            }

        })
    }

    /**
     * Keeps the select-all box checked only when every loaded item is checked. The cancel button
     * turns grey when nothing is selected and red when at least one item is.
     */
    fun itemCheckCallBack(checkNum: Int) {
        product_collect_cb.isChecked = checkNum == productFavoriteAdapter.data.size
        if (checkNum <= 0) {
            product_favorite_tv_cancel.setBackgroundColor(resources.getColor(R.color.color_e0))
        } else {
            product_favorite_tv_cancel.setBackgroundColor(resources.getColor(R.color.color_FF6E6E))
        }
        product_collect_cb.setText("已选（$checkNum)")

    }


    /**
     * A non-empty page replaces the adapter data and shows the manage button; an empty page hides
     * that button and shows the empty state.
     */
    override fun updateProductFavoirte(list: ArrayList<ProductFavoriteResponse.Product>) {
        if (!list.isEmpty()) {
            productFavoriteAdapter?.setNewData(list)
            titleV.showRightTextVis(true)
        } else {
            titleV.showRightTextVis(false)
            productfavorite_multipleStatusView.showEmpty()
        }
    }

    override fun cancelProductCollect(isSuceess: Boolean) {

        if (isSuceess) {
            EventBus.getDefault().post(UpdateMineDataEvent())
            showToast("取消成功")
            // Walks backwards so that removing a row does not shift the indices still to be
            // visited. For example, with four rows and rows 1 and 3 checked, index 3 is removed
            // first, and index 1 still points to the same item when it is reached.
            for (i in productFavoriteAdapter.data.size - 1 downTo 0) {
                if ((productFavoriteAdapter.data[i] as ProductFavoriteResponse.Product).isCheck) {
                    productFavoriteAdapter.data.removeAt(i)
                    productFavoriteAdapter.notifyItemRemoved(i)
                    productFavoriteAdapter.notifyItemRangeChanged(i, productFavoriteAdapter.data.size)
                }
            }

            // Once every row has been removed, the manage button and the bottom bar are hidden and
            // the empty state is shown.
            if (productFavoriteAdapter.data.size == 0) {
                titleV.showRightTextVis(false)
                product_favorite_function_ll.visibility = View.GONE
                productfavorite_multipleStatusView.showEmpty()
            }
        } else {
            showToast("取消失败")
        }
    }

    /**
     * Builds the cancel request from mUserFavoritesIds as it was filled by the last cancel click.
     */
    fun getCancelProductsRquestParams(): CancelProductCollectRequest {
        return CancelProductCollectRequest(mUserFavoritesIds)
    }
}
