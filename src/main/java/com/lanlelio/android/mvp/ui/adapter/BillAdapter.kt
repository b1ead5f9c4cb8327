/*
 * Renders bill records as recharge, refund or spending rows, chosen once by mBillType (1, 2 or 3);
 * any other type only fills in the date. Because rows are recycled, each branch sets the
 * visibility, text and background of its optional views explicitly. Rows that show a remark button
 * register it with addOnClickListener, so clicks reach the owner through the adapter's child-click
 * listener. getRecordTypeStr maps RecordType to the income or expense label used on spending rows.
 */
package com.lanlelio.android.mvp.ui.adapter

import android.text.Html
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lanlelio.android.R
import com.lanlelio.android.mvp.model.bean.responsebean.BillListResponse

/*
 *@描述 账单中心 充值/退款/消费 列表 adapter
 */
class BillAdapter(val mBillType: Int = 1, data: List<BillListResponse.Record> = listOf()) :
    BaseQuickAdapter<BillListResponse.Record, BaseViewHolder>(R.layout.item_bill, data) {


    override fun convert(holder: BaseViewHolder, item: BillListResponse.Record) {

        holder.setText(R.id.item_bill_tv_date, item.DateCreated)// 时间

        when (mBillType) {
            1 -> {  //充值
                // setGone(id, false) hides a view and true shows it; recharge rows use neither the
                // refund-status view nor the status block.
                holder.setGone(R.id.item_bill_tv_refund_status, false)
                holder.setGone(R.id.item_bill_ll_status, false)
                holder.setText(R.id.item_bill_tv_method_type, "充值方式：") //充值方式
                holder.setText(R.id.item_bill_tv_method, item.TypeName)  //充值方式 item_bill_tv_method
                holder.setText(
                    R.id.item_bill_tv_amount,
                    "+" + mContext.getString(R.string.rmb, item.Amount)
                ) // 充值金额item_bill_tv_amount
                holder.setTextColor(R.id.item_bill_tv_amount, mContext.resources.getColor(R.color.color_F84B4B))
                // The refund button appears only when money is left and the recharge was not a
                // manual entry; for example, a ResidualAmount of 0, or IsManual true, hides it.
                if (item.ResidualAmount > 0 && !item.IsManual) { //剩余金额>0 & 不是手动入账 显示申请退款
                    holder.setGone(R.id.item_bill_tv_remark, true)
                    holder.addOnClickListener(R.id.item_bill_tv_remark)
                    holder.setText(R.id.item_bill_tv_remark, "申请退款")
                    holder.setTextColor(R.id.item_bill_tv_remark, mContext.resources.getColor(R.color.color_F84B4B))
                    holder.setBackgroundRes(R.id.item_bill_tv_remark,R.drawable.btn_ff6e6e_stroke_border_corners20)
                } else {
                    // A hidden remark also loses its text and background, so a recycled row does
                    // not keep the button look.
                    holder.setGone(R.id.item_bill_tv_remark,false)
                    holder.setText(R.id.item_bill_tv_remark, "")
                    holder.setBackgroundRes(R.id.item_bill_tv_remark,0)
                }
            }
            2 -> { //退款
                holder.setText(R.id.item_bill_tv_method_type, "退款方式：") // 退款方式item_bill_tv_method_type
                holder.setGone(R.id.item_bill_ll_status, false)
                // Status 0 (pending) shows a cancel-application button and a red amount; any other
                // status shows the status text, a gray amount and fixed method text instead.
                if (item.Status == 0) {// 待退款 item_bill_tv_method
                    holder.addOnClickListener(R.id.item_bill_tv_remark)
                    holder.setGone(R.id.item_bill_tv_refund_status, false)
                    holder.setGone(R.id.item_bill_tv_remark, true)
                    holder.setText(R.id.item_bill_tv_remark, "取消申请")
                    holder.setText(R.id.item_bill_tv_method, item.StatusName)
                    holder.setText(R.id.item_bill_tv_refund_status, "")
                    holder.setText(
                        R.id.item_bill_tv_amount,
                        Html.fromHtml("<font color=#F84B4B>-" + mContext.getString(R.string.rmb, item.Amount) + "</font>")
                    )


                } else {//非待退款
                    holder.setGone(R.id.item_bill_tv_refund_status, true)
                    holder.setGone(R.id.item_bill_tv_remark, false)
                    holder.setText(R.id.item_bill_tv_remark, "")
                    // The method text is fixed here rather than taken from the record.
                    holder.setText(R.id.item_bill_tv_method, "原路返回")
                    holder.setText(
                        R.id.item_bill_tv_amount,
                        Html.fromHtml("<font color=#CCCCCC>-" + mContext.getString(R.string.rmb, item.Amount) + "</font>")
                    )// 退款金额 item_bill_tv_amount
                    holder.setText(R.id.item_bill_tv_refund_status, item.StatusName)// 退款状态item_bill_tv_refund_status
                }
            }

            3 -> { //消费
                holder.setGone(R.id.item_bill_tv_refund_status, false)
                holder.setGone(R.id.item_bill_tv_remark, false)
                // Spending rows use the status block for the income or expense label and hide both
                // refund-only views.
                holder.setGone(R.id.item_bill_ll_status, true)
                holder.setText(R.id.item_bill_tv_method_type, "消费方式：") //recordType 0-全部,1-收入,2-支出
                holder.setText(R.id.item_bill_tv_method, Html.fromHtml(item.Remark))// 消费备注 item_bill_tv_method
                // Only RecordType 1 counts as income, shown red with a leading +. Every other
                // value, including 0, which is labelled "全部", takes the green branch, whose amount
                // has no sign.
                if (getRecordTypeStr(item.RecordType) == "收入") {
                    //收入
                    holder.setText(
                        R.id.item_bill_tv_status,
                        Html.fromHtml("<font color=#F84B4B>" + getRecordTypeStr(item.RecordType) + "</font>")
                    )
                    holder.setText(
                        R.id.item_bill_tv_amount,
                        Html.fromHtml("<font color=#F84B4B>+" + mContext.getString(R.string.rmb, item.Amount) + "</font>")
                    )
                } else { //支出
                    holder.setText(
                        R.id.item_bill_tv_status,
                        Html.fromHtml("<font color=#2BC431>" + getRecordTypeStr(item.RecordType) + "</font>")
                    )
                    holder.setText(
                        R.id.item_bill_tv_amount,
                        Html.fromHtml("<font color=#2BC431>" + mContext.getString(R.string.rmb, item.Amount) + "</font>")
                    )// 消费金额
                }


            }
        }
    }


    /**
     * Maps 1 to the income label, 2 to the expense label and any other value to the "全部" label.
     */
    fun getRecordTypeStr(type: Int): String {

        var recordType = "全部"
        if (type == 1) {
            recordType = "收入"
        } else if (type == 2) {
            recordType = "支出"
        }

        return recordType
    }
}
