/*
 * Collects a refund application: an amount, a reason picked from a list loaded by the presenter,
 * and a remark for reason type 6. Picking a reason records its type, checks its row, and adds or
 * removes a footer holding the remark field. setBtnStyle enables the commit button only while the
 * amount is numeric and a reason is chosen. A successful application returns RESULT_OK to the
 * caller and closes the screen.
 */
package com.lanlelio.android.mvp.ui.activity

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText

import com.chad.library.adapter.base.BaseQuickAdapter
import com.lanlelio.android.R
import com.lanlelio.android.mvp.base.MvpActivity
import com.lanlelio.android.mvp.contract.RefundContract
import com.lanlelio.android.mvp.model.bean.requestbean.ApplyRefundRequest
import com.lanlelio.android.mvp.model.bean.responsebean.RefundCauseResponse
import com.lanlelio.android.mvp.presenter.RefundPresenterImpl
import com.lanlelio.android.mvp.ui.adapter.RefundCauseAdapter
import com.lanlelio.android.view.TitleView

import kotlinx.android.synthetic.main.activity_apply_refund.*

import java.util.ArrayList

/**
 * 申请退款
 */
class ApplyRefundAc : MvpActivity<RefundPresenterImpl>(), RefundContract.View {

    val refundCauseAdapter = RefundCauseAdapter()
    /**
     * -1 means no reason is selected yet, and setBtnStyle keeps the commit button disabled while
     * it holds this value.
     */
    var type: Int = -1
    /**
     * Inflated once and reused, so a remark typed earlier is still there if type 6 is picked
     * again.
     */
    lateinit var footView: View
    lateinit var edReMark: EditText
    var mRecordId = ""
    var mReMark = ""

    override fun initTitle() {
        super.initTitle()
        setTitleDefault("申请退款")
        findViewById<TitleView>(R.id.titleV).setBackgroundColor(resources.getColor(R.color.color_white))
    }

    override fun initView(savedInstanceState: Bundle?) {
        mRecordId = intent?.getStringExtra("RECORDID") ?: ""
        footView = View.inflate(this, R.layout.foot_refund, null)
        edReMark = footView.findViewById(R.id.foot_refund_ed) as EditText
        refund_recyclerview.adapter = refundCauseAdapter

        // A missing item yields type 0, which still counts as a selection. Only type 6 attaches
        // the remark footer, and any other type removes existing footers.
        refundCauseAdapter.onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { _, _, position ->
            type = refundCauseAdapter.getItem(position)?.type ?: 0
            setBtnStyle()
            refundCauseAdapter.setPosChecked(position)
            if (type != 6) {
                if (refundCauseAdapter.footerLayoutCount > 0) {
                    refundCauseAdapter.removeAllFooterView()
                }
            } else {
                refundCauseAdapter.setFooterView(footView)
            }
        }
        refundCauseAdapter.setHeaderView(View.inflate(this, R.layout.head_refund, null))
        refund_ed_refundamount.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                setBtnStyle()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        // The list arrives later through updateRefundCauseListUi.
        presenter.loadRefundCauseData()
    }

    override fun addListener() {
        super.addListener()
        refund_tv_commit.setOnClickListener {
            // A remark is required only for type 6. For other types it is read anyway and may be
            // empty or left over from an earlier type 6 choice.
            if (type == 6 && edReMark.text.toString().isEmpty()) {
                showToast("请输入备注")
            } else {
                // getApplyRefundRequestParmas reads mReMark, so it is stored here before the
                // presenter call.
                mReMark = edReMark.text.toString()
                presenter.applyRefund()
            }
        }

        iv_clear.setOnClickListener { refund_ed_refundamount.setText(null) }

    }

    override fun getLayoutId(): Int = R.layout.activity_apply_refund

    override fun getP(): RefundPresenterImpl {
        return RefundPresenterImpl().apply { setView(this@ApplyRefundAc) }
    }

    //方法的实现部分,用于接收各种数据
    //更新退款原因列表UI
    override fun updateRefundCauseListUi(refunds: ArrayList<RefundCauseResponse>) {
        refundCauseAdapter.setNewData(refunds)
    }

    /**
     * A false result leaves the screen open and shows nothing.
     */
    override fun applyRefundSuccess(isSuccess: Boolean) {
        if (isSuccess) {
            showToast("系统已收到您的退款申请，请耐心等候..")
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    /**
     * Resets to the hidden clear icon and the grey disabled button, then relaxes both. For
     * example, "12.5" with a reason chosen enables the red button, while "abc" shows the clear
     * icon but keeps the button disabled.
     */
    fun setBtnStyle() {
        iv_clear.visibility = View.GONE
        refund_tv_commit.isEnabled = false
        refund_tv_commit.background = resources.getDrawable(R.drawable.btn_e0_border_corners20)
        if (refund_ed_refundamount.text.toString().isNotEmpty()) {
            iv_clear.visibility = View.VISIBLE
            if (type != -1 && refund_ed_refundamount.text.toString().toDoubleOrNull() != null) {
                refund_tv_commit.isEnabled = true
                refund_tv_commit.background = resources.getDrawable(R.drawable.btn_ff6e6e_border_corners20)
            }
        }
    }

    //获取申请退款的参数
    fun getApplyRefundRequestParmas(): ApplyRefundRequest {
        return ApplyRefundRequest(
                refund_ed_refundamount.text.toString().toDouble(),
                mReMark,
                mRecordId,
                type.toString()
        )
    }


}
