/*
 * Shows the shopping cart as one flat list of shop header rows followed by their goods rows, and
 * keeps the selection, local counts and server price totals in step. initView builds the adapter
 * and a check-change listener. Its callbacks record which row changed (mIsChecked, mItemPos,
 * mItemType) and set actionStatus, then call the presenter, which reads ids back through
 * getShopCartIdsRequestParams or getCollectProductRequestParams and answers through the override
 * methods. actionStatus must be set before each presenter call, because it picks which id list is
 * sent. The fragment registers with EventBus in initView and unregisters in onDestroy; events
 * either reload the list or show and hide the edit controls.
 */
package com.lanlelio.android.mvp.ui.fragment.shopcart

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager

import com.classic.common.MultipleStatusView
import com.lanlelio.android.R
import com.lanlelio.android.mvp.base.MvpFragment
import com.lanlelio.android.mvp.contract.ShopCartContract
import com.lanlelio.android.mvp.evnetbus.BaseEvent
import com.lanlelio.android.mvp.evnetbus.ShopCartCheckAllEvent
import com.lanlelio.android.mvp.evnetbus.ShopCartNumEevnet
import com.lanlelio.android.mvp.evnetbus.UpdateMineDataEvent
import com.lanlelio.android.mvp.evnetbus.UpdateShopCartListEvent
import com.lanlelio.android.mvp.evnetbus.UpdateShopCartQuantityEvent
import com.lanlelio.android.mvp.model.bean.requestbean.CollectProductRequest
import com.lanlelio.android.mvp.model.bean.requestbean.ShopCartIdsRequest
import com.lanlelio.android.mvp.model.bean.responsebean.CouponListResponse
import com.lanlelio.android.mvp.model.bean.responsebean.ShopCartListResponse
import com.lanlelio.android.mvp.presenter.ShopCartPresenterImpl
import com.lanlelio.android.mvp.ui.activity.PreOrderAc
import com.lanlelio.android.mvp.ui.fragment.shopcart.bean.GoodsBean
import com.lanlelio.android.mvp.ui.fragment.shopcart.bean.ShopBean
import com.lanlelio.android.mvp.ui.fragment.shopcart.cartlib.CartAdapter
import com.lanlelio.android.mvp.ui.fragment.shopcart.cartlib.bean.CartItemBean
import com.lanlelio.android.mvp.ui.fragment.shopcart.cartlib.bean.ICartItem
import com.lanlelio.android.mvp.ui.fragment.shopcart.cartlib.listener.CartOnCheckChangeListener
import com.lanlelio.android.rx.transformer.MultipleStatusViewTransformer
import com.lanlelio.android.utils.Tool
import com.lanlelio.android.view.LinearLayoutDividerItemDecorationBottom
import com.lanlelio.android.view.PItemCouponDialog

import io.reactivex.ObservableTransformer

import kotlinx.android.synthetic.main.fragment_shopcart.view.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as the contract view the presenter reports to, and as the click listener for coupons in the
 * coupon dialog.
 */
open class ShopCarFragment : MvpFragment<ShopCartPresenterImpl>(),
    PItemCouponDialog.OnPayCouponClickListenr, ShopCartContract.View {
    companion object {
        /**
         * The "type" argument is read in initView: "ProductDetails" shows the back button, and any
         * other value hides it and adds a status-bar top margin to the title row.
         */
        fun getInstance(type: String): ShopCarFragment {
            val mFragment = ShopCarFragment()
            val bundle = Bundle()
            bundle.putString("type", type)
            mFragment.arguments = bundle
            return mFragment
        }
    }

    /**
     * Created on the first non-empty coupon result in updateCouponDetail, then reused with new
     * data.
     */
    var pItemCouponDialog: PItemCouponDialog? = null
    var mAdapter: ShopCartAdapter? = null
    /**
     * Switches the bottom button between delete and settle, and decides which branch submitEvent
     * takes.
     */
    private var isEditing: Boolean = false
    /**
     * Both counts cover goods rows only and are recomputed from the adapter data on each calculate
     * call.
     */
    private var totalCheckedCount = 0
    private var totalCount = 0
    private var totalPrice = 0.00.toDouble()
    /**
     * Sent when actionStatus is 0. calculate fills it with every checked goods id, and
     * delSingleChildItem replaces it with a single id.
     */
    var allCartIds = ArrayList<String>()
    /**
     * Sent when actionStatus is 1; refilled by countShopCartPriceInfo, the select-all click and
     * updateShopCartListUi.
     */
    var selectCartIds = ArrayList<String>()
    /**
     * One request object is reused for every call; only its cartIds is reassigned.
     */
    var shopCartIdsRequest = ShopCartIdsRequest()
    var mType = ""
    /**
     * Builds a new presenter and attaches this fragment as its view.
     */
    override fun getP(): ShopCartPresenterImpl {
        var mShopCartPresenterImpl = ShopCartPresenterImpl()
        mShopCartPresenterImpl.setView(this)
        return mShopCartPresenterImpl
    }


    override fun <VT : Any?> getMultipleStatusViewTransformer(): ObservableTransformer<VT, VT> {
        // Passes the layout's status view to the transformer; before the content view exists
        // mContentView is null, so null is passed.
        return MultipleStatusViewTransformer(mContentView?.fragment_shopcart_multipleStatusView)
    }


    override fun <VT : Any?> getProgressTransformer(): ObservableTransformer<VT, VT> {
        return super.getProgressTransformer()
    }

    override fun getLayoutId() = R.layout.fragment_shopcart

    override fun initView(savedInstanceState: Bundle?, rootView: View) {
        // A missing argument becomes "", which takes the else branch below.
        mType = arguments?.getString("type") ?: ""
        EventBus.getDefault().register(this)
        if (mType == "ProductDetails") {//是商品活动跳转进来的
            rootView.fragment_shopcart_iv_back.visibility = View.VISIBLE
        } else {
            // The margin is applied in a posted runnable, so it takes effect once the title row
            // has been laid out.
            setPaddingSmart()
            rootView.fragment_shopcart_iv_back.visibility = View.GONE
        }
        // Zero placeholders until calculate and selectShoppingCartItemSuccess write the real
        // counts and prices.
        rootView.fragment_shopcart_tv_title.text = getString(R.string.cart, 0)
        rootView.fragment_shopcart_btn_go_to_pay.text = getString(R.string.go_settle_X, 0)

        rootView.fragment_shopcart_tv_total_price.text = getString(R.string.rmb_X, 0.0)
        rootView.fragment_shopcart_recycler.layoutManager = LinearLayoutManager(activity)

        var drawable = rootView.resources.getDrawable(R.drawable.icon_store_black)
        // A drawable needs bounds before it can be drawn at a size; its minimum width and height
        // are used.
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        // With no activity the adapter stays null, so the listener below is never set and every
        // later mAdapter?. call does nothing.
        mAdapter = if (activity != null) ShopCartAdapter(activity!!, mType, drawable) else null

        if (mAdapter != null) {
            var shopCartOnCheckChangeListener =
                object : CartOnCheckChangeListener(rootView.fragment_shopcart_recycler, mAdapter!!) {
                    override fun receiveCoupons(couponCodes: ArrayList<String>) {
                        // Hands a shop's coupon codes to the presenter's coupon lookup.
                        presenter.getCouponInfoRequest(couponCodes)
                    }

                    override fun onCheckedChanged(
                        itemDataList: List<ICartItem>?,
                        pos: Int,
                        isChecked: Boolean,
                        childPos: Int
                    ) {
                        super.onCheckedChanged(itemDataList, pos, isChecked, childPos)
                        // Stored in fields because countShopCartPriceInfo reads them instead of
                        // taking arguments; childPos is kept as the row kind in mItemType.
                        mIsChecked = isChecked
                        mItemPos = pos
                        mItemType = childPos
                        countShopCartPriceInfo()
                    }

                    override fun modifyProductQuantity(pos: Int, cartItem: ICartItem?) {
                        actionStatus = 0//修改购买数量
                        // The cast assumes quantity changes come only from goods rows.
                        this@ShopCarFragment.mCartItem = cartItem
                        cartItem?.let {
                            presenter.modifyProductQuantity(
                                (cartItem as GoodsBean).itemId, cartItem.goods_amount
                            )
                        }
                    }

                    override fun onMoveFavorite(pos: Int, cartItem: ICartItem) {
                        actionStatus = 0//转移到收藏夹
                        // goodsBean must be set before addProductCollect, since
                        // getCollectProductRequestParams reads it; reading it before any
                        // assignment throws UninitializedPropertyAccessException.
                        goodsBean = cartItem as GoodsBean
                        presenter.addProductCollect()
                    }

                    override fun onDelSingleItem(pos: Int, cartItem: ICartItem) {
                        actionStatus = 0//删除
                        mIsChecked = cartItem.isChecked
                        // mItemPos is kept so delSingleShopCartItemSuccess can remove the same row
                        // once the server confirms.
                        mItemPos = pos
                        mItemType = cartItem.itemType
                        // delSingleChildItem ignores a null or empty id, so nothing is sent in
                        // that case.
                        delSingleChildItem(cartItem.itemId)
                    }

                    override fun onCalculateChanged(item: ICartItem?) {
                        calculate()
                    }
                }
            mAdapter?.setOnCheckChangeListener(shopCartOnCheckChangeListener)

        }

        rootView.fragment_shopcart_recycler.adapter = mAdapter
        // The decoration receives the adapter's own data list, or null when there is no adapter.
        mAdapter?.notifyShopCartDataChanged()
        rootView.fragment_shopcart_recycler.addItemDecoration(
            LinearLayoutDividerItemDecorationBottom(
                activity,
                mAdapter?.getData() as MutableList<CartItemBean>?,
                10f,
                rootView.resources.getColor(R.color.color_shopcart_item_ll_bg)
            )
        )

        rootView.fragment_shopcart_multipleStatusView.setOnRetryClickListener(object :
            MultipleStatusView.OnRetryListener {
            override fun onClick(type: Int) {
                // Retry from the status view repeats the full cart load.
                loadData()
            }
        })
        // First cart request; updateShopCartListUi fills the list when it answers.
        loadData()
    }

    /**
     * getShopCartIdsRequestParams uses it: 1 sends selectCartIds, 2 collects the checked goods ids
     * at request time, and any other value sends allCartIds.
     */
    var actionStatus = 0//0:修改购买数量 1：选中其中一组灰色分组或其中几个Item,2:点击去结算时
    var mIsChecked = false
    var mItemPos = 0
    var mItemType = 1//1：shopcart_ll_shop 2：shopcart_ll_good
    var mCartItem: ICartItem? = null
    lateinit var goodsBean: GoodsBean

    /**
     * On a check it sends every checked goods id, which is the whole current selection. On an
     * uncheck it sends only the ids just unchecked. Example: a shop row at 0 with goods rows 1 and
     * 2 sharing groupId 0; unchecking the shop (mItemType 1, mItemPos 0) reads row 1's groupId and
     * sends the ids of rows 1 and 2.
     */
    fun countShopCartPriceInfo() {
        actionStatus = 1//选中其中一组灰色分组或其中几个Item
        if (mIsChecked) {//选中时
            selectCartIds.clear()
            if (mAdapter?.getData() != null) {
                mAdapter?.getData()?.forEach { item ->
                    if (item.itemType == CartAdapter.TYPE_CHILD) {
                        if (item.isChecked) {
                            selectCartIds.add(item.itemId)
                        }
                    }
                }
            }
        } else {//取消选中

            selectCartIds.clear()
            when (mItemType) {

                2 -> {//当前具体的Item
                    // An unchecked goods row sends its own id, or "" when there is no adapter
                    // data.
                    selectCartIds.add(mAdapter?.getData()?.get(mItemPos)?.itemId ?: "")

                }
                // Goods are matched to the shop row by the groupId of the goods row that follows
                // it, so only this shop's goods are included.
                1 -> {//当前灰色分组
                    if (mAdapter?.getData() != null) {
                        mAdapter?.getData()?.forEach { item ->
                            if (item.itemType == CartAdapter.TYPE_CHILD) {

                                if ((item as GoodsBean).groupId == (mAdapter?.getData()!!.getOrNull(
                                        mItemPos + 1
                                    ) as? GoodsBean)?.groupId
                                ) {

                                    selectCartIds.add(item.itemId)
                                }
                            }
                        }
                    }

                }

            }
        }
        // The ids reach the request only through getShopCartIdsRequestParams, which returns
        // selectCartIds because actionStatus is 1.
        presenter.selectShoppingCartItem()
    }


    fun loadData() {
        presenter.loadShopCartList()
    }

    override fun addListener() {
        super.addListener()
        mContentView?.apply {
            fragment_shopcart_tv_edit.setOnClickListener(this@ShopCarFragment)
            fragment_shopcart_btn_go_to_pay.setOnClickListener(this@ShopCarFragment)
            fragment_shopcart_checkbox_all.setOnClickListener(this@ShopCarFragment)
            fragment_shopcart_iv_back.setOnClickListener(this@ShopCarFragment)
            fragment_shopcart_tv_title.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Tapping the title reloads the whole cart.
                    presenter.loadShopCartList()
                }
            })
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.fragment_shopcart_tv_edit -> {
                // Labels use the totalCheckedCount from the last calculate call; INVISIBLE keeps
                // the price row's space so the bar does not shift.
                isEditing = !isEditing
                mContentView?.apply {
                    if (isEditing) {
                        fragment_shopcart_tv_edit.text = getString(R.string.edit_done)
                        fragment_shopcart_btn_go_to_pay.text =
                            getString(R.string.delete_X, totalCheckedCount)
                        fragment_shopcart_ll_price.visibility = View.INVISIBLE
                    } else {
                        fragment_shopcart_tv_edit.text = getString(R.string.edit)
                        fragment_shopcart_btn_go_to_pay.text =
                            getString(R.string.go_settle_X, totalCheckedCount)
                        fragment_shopcart_ll_price.visibility = View.VISIBLE
                    }
                }
            }
            R.id.fragment_shopcart_btn_go_to_pay -> {
                submitEvent()
            }

            R.id.fragment_shopcart_iv_back -> {
                activity?.finish()
            }

            R.id.fragment_shopcart_checkbox_all -> {
                // A CheckBox has already toggled when its click listener runs, so isChecked is the
                // new state.
                mAdapter?.checkedAll((v as CheckBox).isChecked)

                actionStatus = 1//选中其中一组灰色分组或其中几个Item
                this.mIsChecked = (v as CheckBox).isChecked
                // Every goods id is sent, whether the box was just checked or unchecked.
                selectCartIds.clear()
                if (mAdapter?.getData() != null) {
                    mAdapter?.getData()?.forEach { item ->
                        if (item.itemType == CartAdapter.TYPE_CHILD) {
                            selectCartIds.add(item.itemId)
                        }
                    }
                }
                presenter.selectShoppingCartItem()
            }
        }
    }

    /**
     * Replaces allCartIds with the one id. The onDelSingleItem callback sets actionStatus to 0
     * first, so the presenter sends this list.
     */
    public fun delSingleChildItem(itemId: String?) {
        if (itemId != null && itemId.length > 0) {
            allCartIds.clear()
            allCartIds.add(itemId)
            presenter.delSingleShopCartItem()
        }
    }

    // 确定提交
    private fun submitEvent() {

        //是编辑状态
        if (isEditing) {
            // Uses the count from the last calculate call; with nothing checked a toast is shown
            // and no request is made.
            if (totalCheckedCount == 0) {
                showToast("请勾选你要删除的商品")
                return
            }
            actionStatus = 0
            // Refills allCartIds with the checked ids, which actionStatus 0 makes the delete
            // request send.
            calculate()
            presenter.delShopCartItem()
        } else {//不是编辑状态，表示是生成预付款订单
            if (totalCheckedCount == 0) {
                showToast("你还没有选择任何商品")
                return

            }
            // Checked ids are collected at request time; generatePreOrderIdSuccess opens the
            // pre-order screen.
            actionStatus = 2//去结算时
            presenter.generatePreOrderId()
        }

    }


    /**
     * Flattens sellers into one list. Each seller gives a shop row (TYPE_GROUP) followed by its
     * goods rows (TYPE_CHILD). Position-based code such as mItemPos and removeChild() relies on
     * this order.
     */
    private fun getData(selectCartItemBeanList: List<ShopCartListResponse.ShoppingcartList.Seller>): List<CartItemBean> {
        // Example: seller A with two products and seller B with one give [shopA, A1, A2, shopB,
        // B1]; the goods get groupIds 0, 0, 1.
        val values = ArrayList<CartItemBean>()

        selectCartItemBeanList.forEachIndexed { index, seller ->

            val shopBean = ShopBean()
            shopBean.shop_name = seller.Name
            // Missing coupon codes become an empty list and a missing FakeSource becomes 1.
            shopBean.couponCodes = if (seller.CouponCodes != null) seller.CouponCodes!! else ArrayList()
            shopBean.fakeSource = if (seller.FakeSource != null) seller.FakeSource!! else 1
            // The shop's freight is the largest product freight, or 0.0 when there are no
            // products.
            val product = seller.Products?.maxBy { it.Freight }
            shopBean.freight = product?.Freight ?: 0.0
            shopBean.itemType = CartAdapter.TYPE_GROUP
            values.add(shopBean)
            seller.Products?.forEachIndexed { pindex, product ->
                if (product != null) {
                    val goodsBean = GoodsBean()
                    goodsBean.setmTitle(product.Title)
                    goodsBean.isChecked = product.IsChecked
                    goodsBean.itemType = CartAdapter.TYPE_CHILD
                    goodsBean.itemId = product.CartId
                    goodsBean.goods_amount = product.Quantity
                    goodsBean.setmPrice(product.SkuPrice)
                    goodsBean.describe = product.Memo ?: ""
                    goodsBean.skuId = product.SkuId
                    goodsBean.skuPropertiesText = goodsBean.getFormatSkuText(product.SkuPropertiesText)
                    goodsBean.imgUrl = product.ImageUrl ?: ""
                    // The seller's index links goods to their shop; countShopCartPriceInfo matches
                    // on it.
                    goodsBean.groupId = index
                    goodsBean.setmFakeSource(seller.FakeSource ?: 1)
                    goodsBean.setmThirdId(product.ProductId ?: "")
                    goodsBean.setmThirId(product.ProductId ?: "")
                    goodsBean.setmLinkUrl(product.LinkUrl)
                    goodsBean.setmPictureUrl(product.ImageUrl)
                    goodsBean.setmShopUrl(seller.LinkUrl)
                    goodsBean.setmShopName(seller.Name)
                    goodsBean.setmSiteName(seller.SourceText)
                    // Marks the seller's last product so the decoration can treat it as the end of
                    // the group.
                    goodsBean.setItemDecoration(pindex == seller.Products.size - 1)
                    values.add(goodsBean)
                }
            }
            // A shop is checked only when all of its products are; a seller with no products
            // counts as checked, because all() is true on an empty list.
            shopBean.isChecked = seller.Products.orEmpty().all { it.IsChecked }
        }
        return values
    }


    /**
     * 总价和数量的结算
     */
    fun calculate() {
        // Example: a checked goods row at 12.5 with amount 2 and an unchecked one at 3.0 give
        // totalPrice 25.0, totalCheckedCount 1 and totalCount 2. totalPrice is not shown here; the
        // price labels come from the server response.
        totalPrice = 0.00
        totalCheckedCount = 0
        totalCount = 0
        allCartIds.clear()
        var headerCount = 0
        if (mAdapter?.getData() != null) {
            mAdapter?.getData()?.forEach {
                when (it.itemType) {
                    CartAdapter.TYPE_CHILD -> {//下部的商品
                        totalCount += 1
                        if (it.isChecked) {
                            totalCheckedCount += 1
                            allCartIds.add(it.itemId)
                            totalPrice += (it as GoodsBean).getmPrice() * it.goods_amount
                        }
                    }
                    else -> {//上部的标题
                        headerCount += 1
                    }

                }
            }
        }

        mContentView?.apply {
            fragment_shopcart_tv_title.text = getString(R.string.cart, totalCount)
            fragment_shopcart_btn_go_to_pay.text =
                getString(if (isEditing) R.string.delete_X else R.string.go_settle_X, totalCheckedCount)

            // The first label is used when every goods row is checked, which includes an empty
            // cart where both counts are 0.
            if (totalCheckedCount == totalCount) {
                fragment_shopcart_checkbox_all.text = "全选($totalCheckedCount)"
            } else {
                fragment_shopcart_checkbox_all.text = "已选($totalCheckedCount)"
            }

            //当和被选中数相等时更改全选
            if (fragment_shopcart_checkbox_all.isChecked) {
                // Clears select-all when nothing is checked, or when checked goods plus headers do
                // not add up to every row.
                if (totalCheckedCount != 0) {
                    if (totalCheckedCount + headerCount != mAdapter?.getData()?.size
                        || mAdapter?.getData() == null
                    ) {
                        fragment_shopcart_checkbox_all.isChecked = false
                    }
                } else {
                    fragment_shopcart_checkbox_all.isChecked = false
                }

            }
            // Sets select-all when every row is accounted for. Example: 2 headers and 3 goods, all
            // checked, give 3 + 2 = 5 rows.
            if (totalCheckedCount != 0) {
                if (!fragment_shopcart_checkbox_all.isChecked) {
                    if (totalCheckedCount + headerCount == mAdapter?.getData()?.size
                        && mAdapter?.getData() != null
                    ) {
                        fragment_shopcart_checkbox_all.isChecked = true
                    }
                }
            }
        }
        Log.e("sssssssss", allCartIds.toString())
    }


    override fun updateShopCartListUi(data: ShopCartListResponse) {//填充购物车
        if (data.Shoppingcarts == null)
            // A response with no cart object shows an empty list.
            mAdapter?.setNewData(getData(ArrayList()))
        else {
            mAdapter?.setNewData(getData(data.Shoppingcarts.Sellers ?: ArrayList()))
        }
        calculate()//请求购物车后，子项变化
        // Other screens listening for this event can refresh their cart count.
        EventBus.getDefault().post(ShopCartNumEevnet())
        selectCartIds.clear()
        if (mAdapter?.getData() != null) {
            mAdapter?.getData()?.forEach { item ->
                if (item.itemType == CartAdapter.TYPE_CHILD) {
                    if (item.isChecked) {
                        // Whatever actionStatus holds, the request below carries the checked ids:
                        // calculate just refilled allCartIds with them, selectCartIds is filled
                        // here, and status 2 collects them again.
                        mIsChecked = true
                        selectCartIds.add(item.itemId)
                    }
                }
            }
        }
        if (mIsChecked) {
            presenter.selectShoppingCartItem()
        }
    }

    fun getShopCartIdsRequestParams(): ShopCartIdsRequest {
        if (actionStatus == 1) {//选中其中一组灰色分组或其中几个Item
            // The list itself is assigned, not a copy, so later changes to selectCartIds also
            // change this request.
            shopCartIdsRequest.cartIds = selectCartIds
        } else if (actionStatus == 2) {//去结算时
            var temp = ArrayList<String>()
            if (mAdapter?.getData() != null) {
                mAdapter?.getData()?.forEach { item ->
                    if (item.itemType == CartAdapter.TYPE_CHILD) {
                        if (item.isChecked) {
                            temp.add(item.itemId)
                        }
                    }
                }
            }
            shopCartIdsRequest.cartIds = temp
        } else {
            shopCartIdsRequest.cartIds = allCartIds
        }

        return shopCartIdsRequest
    }

    override fun generatePreOrderIdSuccess(preOrderId: String) {
        val intent = Intent(activity, PreOrderAc::class.java)
        // PreOrderAc reads the id under the key "PREORDER_ID".
        intent.putExtra("PREORDER_ID", preOrderId)
        forward(intent)
        //这里现在是生成预付款订单成功后，跳转到预付款订单中
    }

    /**
     * 删除selected之后
     */
    override fun delShopCartSuccess(data: ShopCartListResponse) {
        showToast("删除成功")
        // The local rows are removed before the price labels update; the count posted is whatever
        // the last calculate call left in totalCount.
        mAdapter?.removeChecked()
        selectShoppingCartItemSuccess(data)
        EventBus.getDefault().post(UpdateShopCartQuantityEvent(totalCount))
    }

    /**
     * 删除单个商品之后
     */
    fun delSingleShopCartItemSuccess(data: ShopCartListResponse) {
        showToast("删除成功")
        // Removes the row at the position stored by onDelSingleItem; this relies on the row order
        // built in getData.
        mAdapter?.removeChild(mItemPos)
        selectShoppingCartItemSuccess(data)
        EventBus.getDefault().post(UpdateShopCartQuantityEvent(totalCount))
    }


    override fun modifyProductQuantitySuccess(data: ShopCartListResponse) {
        // A quantity change only refreshes the price labels from the server response.
        selectShoppingCartItemSuccess(data)
    }


    /**
     * 处理购物车相关事件并更新页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMainThreadEvent(mBaseEvent: BaseEvent) {
        if (mBaseEvent is UpdateShopCartListEvent) {
            presenter.loadShopCartList()
        }

        if (mBaseEvent is ShopCartCheckAllEvent) {
            mContentView?.apply {
                // Type 1 shows the edit button and the select-all row; any other type hides them.
                if (mBaseEvent.type == 1/*编辑状态*/) {
                    fragment_shopcart_tv_edit.visibility = View.VISIBLE
                    fragment_shopcart_ll_checkall.visibility = View.VISIBLE
                } else {
                    fragment_shopcart_tv_edit.visibility = View.GONE
                    fragment_shopcart_ll_checkall.visibility = View.GONE
                }
            }
        }
    }

    override fun addProductCollect(isSuccess: Boolean) {
        // Only success is handled; a failed collect shows nothing here.
        if (isSuccess) {
            showToast("加入收藏夹成功")
            EventBus.getDefault().post(UpdateMineDataEvent())
        }
    }

    fun getCollectProductRequestParams(): CollectProductRequest {
        // The values fill ProductInfoBean by position, so their order must follow its constructor.
        var productId = goodsBean.getmTitle()
        var itemId = goodsBean.getmThirdId()
        var skuId = goodsBean.getmThirId()
        var linkUrl = goodsBean.getmLinkUrl()
        var promotionPrice = goodsBean.getmPrice().toString()
        var pictureUrl = goodsBean.getmPictureUrl()
        var shopName = goodsBean.getmShopName()
        var shopUrl = goodsBean.getmShopUrl()
        var siteName = goodsBean.getmSiteName()
        var productInfo = CollectProductRequest.ProductInfoBean(
            linkUrl,
            pictureUrl,
            promotionPrice,
            shopName,
            shopUrl,
            siteName,
            itemId,
            skuId,
            productId
        )
        return CollectProductRequest(productInfo)
    }


    /**
     * 选择购物车子项
     */
    override fun selectShoppingCartItemSuccess(shoppingcart: ShopCartListResponse) {

        mContentView?.apply {
            // Totals, goods amount and freight all come from the server response, not from the
            // local calculate.
            fragment_shopcart_tv_total_price.text =
                getString(R.string.shopcart_total_price, shoppingcart.Shoppingcarts?.TotalFee)
            fragment_shopcart_tv_product_transportation_expense_price.text =
                "商品金额：${getString(R.string.rmb_X, shoppingcart.Shoppingcarts?.TotalAmount)}运费：${getString(
                    R.string.rmb_X,
                    shoppingcart.Shoppingcarts?.TotalFreight
                )}"
        }

    }

    fun resetProductPrice() {
        mContentView?.apply {
            // Resets the price labels to zero.
            fragment_shopcart_tv_total_price.text =
                getString(R.string.shopcart_total_price, 0.0)
            fragment_shopcart_tv_product_transportation_expense_price.text =
                "商品金额：${getString(R.string.rmb_X, 0.0)}" +
                        "运费：${getString(R.string.rmb_X, 0.0)}"
        }
    }

    fun setPaddingSmart() {
        mContentView?.apply {
            // Runs after layout. It looks the row up again through view!!, so the fragment must
            // still have a view then, and the cast needs the row's parent to be a LinearLayout.
            fragment_shopcart_ll_title?.post {
                val layout =
                    view!!.findViewById(R.id.fragment_shopcart_ll_title) as RelativeLayout
                val lp = layout.layoutParams
                val params = lp as LinearLayout.LayoutParams
                params.topMargin = Tool.getStatusBarHeight()
                (view!!.findViewById(R.id.fragment_shopcart_ll_title) as RelativeLayout).layoutParams =
                    params
            }
        }
    }

    fun updateCouponDetail(couponListResponse: CouponListResponse) {
        // A null or empty list shows no dialog. The dialog is created once and reused later with
        // new data.
        if ((couponListResponse.CouponList?.size ?: 0) > 0) {
            if (pItemCouponDialog == null) {
                // Without a context the dialog stays null, no listener is set, and the next result
                // tries to create it again.
                pItemCouponDialog = context?.let {
                    PItemCouponDialog(
                        it,
                        couponListResponse.CouponList,
                        "优惠券"
                    )
                }
                pItemCouponDialog?.setOnPayCouponClickListenr(this)
            } else {
                pItemCouponDialog?.setNewData(couponListResponse.CouponList)
            }
            pItemCouponDialog?.show()
        }
    }

    /**
     *  领取优惠券后更改状态值
     */
    fun updateUserReceiveCoupon(pos: Int) {
        // Marks the coupon at pos as received in the open dialog.
        pItemCouponDialog?.setItemChecked(pos)
    }

    override fun onCouponClick(listItem: CouponListResponse.CouponItemInfo?, pos: Int) {
        // A null item sends an empty coupon code together with its position.
        presenter.userReceiveCoupon(listItem?.CouponCode ?: "", pos)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initView.
        EventBus.getDefault().unregister(this)
    }
}
