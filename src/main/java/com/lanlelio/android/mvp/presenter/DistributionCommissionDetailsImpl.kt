/*
 * Shows commission figures and withdraws the whole available amount. getCommissionStatistics fills
 * four text views and stores AbleExtractAmount in totalAmount, the state that submitWithdrawal
 * reads. Before the first successful load totalAmount is "0", so a withdrawal is refused until
 * then. After a successful withdrawal it posts two EventBus events, reloads the statistics so the
 * shown amount refreshes, and opens a dialog that can forward to BillAc with index 1. Errors here
 * show the raw exception message rather than an ExceptionHandle mapping.
 */
package com.lanlelio.android.mvp.presenter

import android.content.Intent
import android.widget.TextView
import android.widget.Toast
import com.lanlelio.android.R
import com.lanlelio.android.mvp.base.BasePresenter
import com.lanlelio.android.mvp.contract.DistributionCommissionDetailsContract
import com.lanlelio.android.mvp.evnetbus.ChangePriceEvent
import com.lanlelio.android.mvp.evnetbus.UpdateMineDataEvent
import com.lanlelio.android.mvp.model.DistributionCommissionDetailsModelImpl
import com.lanlelio.android.mvp.model.bean.responsebean.CommissionStatisticsResponse
import com.lanlelio.android.mvp.model.bean.responsebean.IsSuccessResponse
import com.lanlelio.android.mvp.ui.activity.BillAc
import com.lanlelio.android.mvp.ui.activity.DistributionCommissionDetailsActivity
import com.lanlelio.android.rx.RxSubscribe
import com.lanlelio.android.rx.SchedulersCompat
import com.lanlelio.android.view.CommonTipsDialog
import org.greenrobot.eventbus.EventBus

class DistributionCommissionDetailsImpl:BasePresenter<DistributionCommissionDetailsActivity,DistributionCommissionDetailsModelImpl>(),DistributionCommissionDetailsContract.Presenter  {

    override fun getCommissionStatistics() {
         model.getCommissionStatistics()
                 .compose(SchedulersCompat.commonTransformerA())
                .subscribe(object:RxSubscribe<CommissionStatisticsResponse>(){
                    override fun call(list: CommissionStatisticsResponse) {
                        updateCommissionStatistics(list)
                    }

                    // On failure the message is shown; the displayed figures and totalAmount keep
                    // their last values.
                    override fun error(e: Throwable) {
                        Toast.makeText(view,e.message ?: "",Toast.LENGTH_SHORT).show()
                    }
                })

    }
   /**
    * Every value is written as the response gives it; only the available amount gets the "￥ "
    * prefix, so 250 shows as "￥ 250".
    */
   private fun updateCommissionStatistics(bean: CommissionStatisticsResponse){
       // Writing totalAmount here is what lets submitWithdrawal use the latest loaded figure.
       totalAmount = bean.AbleExtractAmount
       val tv_price = view.findViewById<TextView>(R.id.tv_price)
       tv_price.text = "￥ " + totalAmount
       val tv_distribution_price = view.findViewById<TextView>(R.id.tv_distribution_price)
       tv_distribution_price.text = bean.DistCommission
       val tv_order_price = view.findViewById<TextView>(R.id.tv_order_price)
       tv_order_price.text = bean.OrderCommission
       val tv_buy_price = view.findViewById<TextView>(R.id.tv_buy_price)
       tv_buy_price.text = bean.SelfCommission
   }

    /**
     * A string, so the amount is sent to the server exactly as received, without rounding by a
     * double.
     */
    var totalAmount:String? ="0"
  fun submitWithdrawal(){
      // A missing or unparseable totalAmount counts as 0 and is refused. The minimum is inclusive: "99.99" is refused,
      // "100" goes through.
      if ((totalAmount?.toDoubleOrNull() ?: 0.0) <100){
          Toast.makeText(view,"提现金额小于100不能提现哦",Toast.LENGTH_SHORT).show()
          return
      }
      // Null was already refused above, so the fallback only satisfies the non-null parameter
      // type.
      postApplyDraw(totalAmount?:"0")
  }

    /**
     * The whole available amount is passed through; there is no way to withdraw part of it here.
     */
    override fun  postApplyDraw(amount:String) {
          model.postApplyDraw(amount)
                .compose(SchedulersCompat.commonTransformerA())
                .subscribe(object :RxSubscribe<IsSuccessResponse>(){
                    override fun call(list: IsSuccessResponse) {
                        if (list.IsSuccess){
                            // Both events are posted before the reload, so listeners react without
                            // waiting for the new statistics.
                            EventBus.getDefault().post(ChangePriceEvent())
                            EventBus.getDefault().post(UpdateMineDataEvent())
                            // Refreshes totalAmount and the views; with the balance withdrawn the
                            // next submit will likely be refused.
                            getCommissionStatistics()
                            showCommonTipsDialog()
                        }else{
                            // A false IsSuccess gets a fixed message because the response carries
                            // no reason.
                            Toast.makeText(view,"提现失败",Toast.LENGTH_SHORT).show()
                        }

                    }

                    override fun error(e: Throwable) {
                      Toast.makeText(view,e.message ?: "",Toast.LENGTH_SHORT).show()
                    }
                })

    }
    private fun showCommonTipsDialog() {
        // The dialog's third and fourth texts are the cancel and ok labels; cancel only dismisses
        // it.
        val commonTipsDialog = CommonTipsDialog(view, "您的提现申请已提交,是否需要跳转到资金明细中查看?", "留在这里", "离开这里")
        commonTipsDialog.show()
        commonTipsDialog.setOnClickListener(object : CommonTipsDialog.OnClickListener {
            override fun onCancelClick() {
                commonTipsDialog.dismiss()
            }
            override fun onOkClick() {
                // index 1 is passed to BillAc as the "index" extra; the dialog is not dismissed in
                // this branch.
                view.forward(Intent(view, BillAc::class.java).putExtra("index",1))
            }

        })
    }
}
