/*
 * Shows a two-pane category picker with top-level categories on the left and their child groups on
 * the right, and keeps the two panes in step as either one is scrolled or tapped. The selection
 * passed in the "EXTRA_INFO" extra seeds selectList before categories are requested.
 * updateProductCategory then marks the matching children and fills both adapters. EventBus events
 * can replace the selection or scroll the right pane, and the submit button returns the selection
 * under the same key. The flag field stops the right pane's scroll listener from moving the left
 * highlight until the right pane's scroll state next changes.
 */
package com.lanlelio.android.mvp.ui.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.inputmethod.EditorInfo
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanlelio.android.R
import com.lanlelio.android.common.extensions.filterStrUrl
import com.lanlelio.android.mvp.base.MvpActivity
import com.lanlelio.android.mvp.evnetbus.BaseEvent
import com.lanlelio.android.mvp.evnetbus.CommoditySearchEevnet
import com.lanlelio.android.mvp.evnetbus.CommodityTypeEevnet
import com.lanlelio.android.mvp.model.bean.responsebean.CommodityTypeResponse
import com.lanlelio.android.mvp.presenter.CommodityTypePresenterImpl
import com.lanlelio.android.mvp.ui.adapter.CommodityTypeLeftAdapter
import com.lanlelio.android.mvp.ui.adapter.CommodityTypeRightAdapter
import com.lanlelio.android.utils.ScreenUtils
import kotlinx.android.synthetic.main.activity_commodity_type.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 分类搜索
 */
class CommodityTypeActivity : MvpActivity<CommodityTypePresenterImpl>() {

    var leftAdapter: CommodityTypeLeftAdapter = CommodityTypeLeftAdapter()
    var rightAdapter: CommodityTypeRightAdapter = CommodityTypeRightAdapter()
    var homeDatas: ArrayList<CommodityTypeResponse.CommodityTypesInfo> = ArrayList()
    /**
     * One entry is added per category whose childs is non-null, so categories without children
     * have no right-pane entry.
     */
    var listChild: ArrayList<List<CommodityTypeResponse.CommodityTypesInfo.ChildsInfo>> = ArrayList()
    /**
     * A quarter of the display width, for example 270 on a 1080-pixel-wide display, or 0 when
     * there is no window.
     */
    var img_w_h: Int = 0
    /**
     * True while the right pane is being scrolled by code, so onScrolled does not change the left
     * selection.
     */
    var flag = false
    var selectList = ArrayList<CommodityTypeResponse.CommodityTypesInfo.ChildsInfo>()
    /**
     * Set by setSearchData to whether the last search found a match.
     */
    var isSelectFlag = false

    override fun getP(): CommodityTypePresenterImpl {
        val presenter = CommodityTypePresenterImpl()
        presenter.view = this
        return presenter
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_commodity_type
    }

    override fun initTitle() {
        super.initTitle()
        setTitleDefault("商品类型")
    }

    override fun initView(savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)
        img_w_h = window?.windowManager?.defaultDisplay?.width?.div(4) ?: 0
        rv_left.layoutManager = LinearLayoutManager(this)
        leftAdapter.apply {
            rv_left.adapter = this
            setOnItemClickListener { _, _, position ->
                leftAdapterSetPosSelect(position)
            }
        }
        rightAdapter.apply {
            rv_right.layoutManager = LinearLayoutManager(this@CommodityTypeActivity)
            rv_right.adapter = this
        }
        rv_right.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (flag) return
                val layoutManager = rv_right.layoutManager as LinearLayoutManager
                // The right pane's first visible position is used directly as the left position,
                // so the left highlight follows whichever group is at the top.
                val position: Int = layoutManager.findFirstVisibleItemPosition()
                leftAdapter.setPosSelect(position)
                rv_left.scrollToPosition(position)
                val leftManager: LinearLayoutManager = rv_left.layoutManager as LinearLayoutManager
                leftManager.scrollToPositionWithOffset(position, 0)
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Any scroll state change, including the start of a user drag, turns syncing back
                // on.
                flag = false
            }
        })


        // The caller must supply this extra as an ArrayList of ChildsInfo; if it is missing, the
        // cast of null throws.
        selectList.addAll(intent?.getSerializableExtra("EXTRA_INFO") as ArrayList<CommodityTypeResponse.CommodityTypesInfo.ChildsInfo>)
        tv_select_num.text = "已选类型 ${selectList.size}"
        rightAdapter.sList.addAll(selectList)
        setBtnStatus()
        // This runs only after selectList is filled, because updateProductCategory reads
        // selectList to mark the selected children.
        presenter.loadCommodityTypeCategory()
    }

    /**
     * Searches the categories in order and stops at the first match. A child name containing the
     * keyword selects both the category and that child. A category name is only tested inside its
     * child loop, so a category with an empty childs list never matches by name. For example, with
     * the keyword "果" and categories [A{childs:[x, "苹果"]}], index 0 is selected on the left and
     * position 1 on the right.
     */
    private fun setSearchData(keyWords: String) {
        //先遍历所有大类
        homeDatas.forEachIndexed { index, commodityTypesInfo ->

            //一级
            if (homeDatas[index].childs != null) {
                homeDatas[index].childs?.forEachIndexed { position, childsInfo ->
                    //二级
                    if (childsInfo?.name?.contains(keyWords!!)!!) {
                        leftAdapterSetPosSelect(index)
                        // Posted 20 ms later, so it runs after the scroll requested by
                        // leftAdapterSetPosSelect.
                        Handler().postDelayed({
                            rightAdapter.upDatePosSelect(position)
                        }, 20)
                        isSelectFlag = true
                        closeKeyBoard()
                        return
                    } else if (homeDatas[index].name?.contains(keyWords!!)!!) {
                        leftAdapterSetPosSelect(index)
                        isSelectFlag = true
                        closeKeyBoard()
                        return
                    }
                }
            }
            isSelectFlag = false
        }


        // This is reached without a match, because every match returns early.
        if (!isSelectFlag) {
            Toast.makeText(this, "查无此商品类型", Toast.LENGTH_SHORT).show()
            closeKeyBoard()
        }


    }

    override fun addListener() {
        super.addListener()
        ed_key.setOnEditorActionListener { v, actionId, event ->
            if (ed_key.text.isEmpty()) return@setOnEditorActionListener false
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // The text passes through filterStrUrl before it is matched.
                setSearchData(ed_key.text.toString().filterStrUrl())
                return@setOnEditorActionListener true
            }
            false
        }
        tv_submit.setOnClickListener {
            // Submitting an empty selection does nothing, in line with the disabled state that
            // setBtnStatus sets.
            if (selectList.size <= 0) return@setOnClickListener
            val intent = Intent()
            intent.putExtra("EXTRA_INFO", selectList)
            setResult(RESULT_OK, intent)
            finish()
        }
        tv_cancel.setOnClickListener {
            ed_key.setText("")
            closeKeyBoard()
        }
    }


    /**
     * Sets flag before scrolling the right pane, so that pane's onScrolled does not move the left
     * highlight back.
     */
    private fun leftAdapterSetPosSelect(position: Int) {
        flag = true
        leftAdapter.setPosSelect(position)
        rv_right.scrollToPosition(position)
        val rightManager: LinearLayoutManager = rv_right?.layoutManager as LinearLayoutManager
        // An offset of 0 places the chosen group at the top of the right pane.
        rightManager.scrollToPositionWithOffset(position, 0)
    }

    /**
     * 更新首页分类商品
     */
    fun updateProductCategory(datas: ArrayList<CommodityTypeResponse.CommodityTypesInfo>) {

        homeDatas.clear()
        homeDatas.addAll(datas)

        // An empty response clears homeDatas but leaves both adapters showing their earlier data.
        if (homeDatas.size > 0) {
            listChild.clear()
            leftAdapter.replaceData(homeDatas!!)
            leftAdapter.setPosSelect(0)
            for (dataDTO in homeDatas!!) {
                selectList.forEach {
                    dataDTO.childs?.let { childs ->
                        for (child in childs) {
                            // Children are matched to the incoming selection by id.
                            if (child.id == it?.id) {
                                child.isSelect = true
                            }
                        }
                    }
                }
                dataDTO.childs?.let { listChild.add(it) }
                // The right adapter and the position reset run once per category, so the last pass
                // shows every collected child list.
                rightAdapter.replaceData(listChild)
                leftAdapterSetPosSelect(0)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun OnMainThreadEvent(event: BaseEvent) {
        if (event is CommodityTypeEevnet) {
            if (event.list != null) {
                selectList.clear()
                // The selection is replaced as a whole; an event with a null list is ignored.
                selectList.addAll(event.list!!)
                tv_select_num.text = "已选类型 ${selectList.size}"
                setBtnStatus()

            }
        } else if (event is CommoditySearchEevnet) {
            // Scrolls by the event's location, with the y value reduced by dp2PxInt(this, 150f).
            // For example, if that returns 450, a location of (0, 900) scrolls by (0, 450).
            rv_right.scrollBy(event.location[0], event.location[1] - ScreenUtils.dp2PxInt(this, 150f))
        }

    }

    /**
     * The submit button is enabled with one background while the selection is non-empty, and
     * disabled with another while it is empty.
     */
    private fun setBtnStatus() {
        if (selectList.size > 0) {
            tv_submit.isEnabled = true
            tv_submit.background = resources.getDrawable(R.drawable.btn_ff6e6e_border_corners20)
        } else {
            tv_submit.isEnabled = false
            tv_submit.background = resources.getDrawable(R.drawable.btn_ccc_border_corners20)
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initView.
        EventBus.getDefault().unregister(this)
    }
}
