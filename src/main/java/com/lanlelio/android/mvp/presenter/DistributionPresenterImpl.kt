/*
 * Loads the distributor summary from the model, keeps it in distributorInfo and writes its fields
 * into the activity's views. The stored copy then drives the other actions. A withdrawal is
 * submitted only when the withdrawable amount parses and is at least 100. A successful withdrawal
 * posts UpdateMineDataEvent, reloads the summary and offers to open the bill screen. The poster
 * screen needs the summary loaded first, because it receives the summary as an intent extra.
 */
package com.lanlelio.android.mvp.presenter

import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.hazz.kotlinmvp.glide.GlideApp
import com.lanlelio.android.R
import com.lanlelio.android.mvp.base.BasePresenter
import com.lanlelio.android.mvp.contract.DistributionContract
import com.lanlelio.android.mvp.evnetbus.UpdateMineDataEvent
import com.lanlelio.android.mvp.model.DistributionModelImpl
import com.lanlelio.android.mvp.model.bean.responsebean.DistributorMergeResponse
import com.lanlelio.android.mvp.model.bean.responsebean.IsSuccessResponse
import com.lanlelio.android.mvp.ui.activity.BillAc
import com.lanlelio.android.mvp.ui.activity.DistributionActivity
import com.lanlelio.android.mvp.ui.activity.DistributionCommissionDetailsActivity
import com.lanlelio.android.mvp.ui.activity.DistributionInvitationPosterActivity
import com.lanlelio.android.rx.RxSubscribe
import com.lanlelio.android.rx.SchedulersCompat
import com.lanlelio.android.view.CommonTipsDialog

import org.greenrobot.eventbus.EventBus

class DistributionPresenterImpl : BasePresenter<DistributionActivity, DistributionModelImpl>(), DistributionContract.Presenter {

    /**
     * Latest summary from getDistributorMerge; null until the first successful load, so
     * submitWithdrawal and invitationPoster return without doing anything before then.
     */
    var distributorInfo: DistributorMergeResponse? = null

    override fun getDistributorMerge() {
        model.getDistributorMerge().compose(SchedulersCompat.commonTransformerA())
            .subscribe(object : RxSubscribe<DistributorMergeResponse>() {
                override fun call(result: DistributorMergeResponse) {
                    updateDistributorInfo(result)
                }

                override fun error(e: Throwable) {
                }

            })
    }

    private fun updateDistributorInfo(info: DistributorMergeResponse) {
        distributorInfo = info
        // Avatar is circle-cropped with a default placeholder, and both Glide caches are skipped,
        // so every refresh fetches the image again instead of reusing a cached copy.
        GlideApp.with(view).load(distributorInfo?.Avatar)
            .apply(RequestOptions.bitmapTransform(CircleCrop()).placeholder(R.drawable.pic_photo_default)).dontAnimate()
            .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
            .into(view.findViewById(R.id.iv_photo) as ImageView)
        // Fields are assigned as-is; a null field leaves its TextView empty rather than showing a
        // placeholder value.
        view.findViewById<TextView>(R.id.tv_name).text = distributorInfo?.NickName
        view.findViewById<TextView>(R.id.tv_grade).text = distributorInfo?.LevelName
        view.findViewById<TextView>(R.id.tv_invitation_code).text = distributorInfo?.ShareCode
        view.findViewById<TextView>(R.id.tv_withdrawal_price).text = distributorInfo?.AbleExtractAmount
        view.findViewById<TextView>(R.id.tv_yesterday_price).text = distributorInfo?.YesterdayIncome
        view.findViewById<TextView>(R.id.tv_today_price).text = distributorInfo?.TodayIncome
        view.findViewById<TextView>(R.id.tv_week_price).text = distributorInfo?.ThisWeekIncome
        view.findViewById<TextView>(R.id.tv_total_price).text = distributorInfo?.TotalIncome
        view.findViewById<TextView>(R.id.tv_my_customer_num).text = distributorInfo?.ClientCount
        view.findViewById<TextView>(R.id.tv_my_team_num).text = distributorInfo?.TeamCount
    }

    fun submitWithdrawal() {
        val amount = distributorInfo?.AbleExtractAmount?.toDoubleOrNull() ?: return
        if (amount < 100)
            Toast.makeText(view, "提现金额小于100不能提现哦", Toast.LENGTH_SHORT).show()
        else postApplyDraw(distributorInfo?.AbleExtractAmount ?: "0")
    }

    override fun postApplyDraw(amount: String) {
        model.postApplyDraw(amount).compose(SchedulersCompat.commonTransformerA())
            .subscribe(object : RxSubscribe<IsSuccessResponse>() {
                override fun call(result: IsSuccessResponse) {
                    // On success the event is posted first so other screens can refresh, then the
                    // summary is reloaded so the withdrawable amount shown here updates, then the
                    // dialog appears.
                    if (result.IsSuccess) {
                        EventBus.getDefault().post(UpdateMineDataEvent())
                        getDistributorMerge()
                        showCommonTipsDialog()
                    } else Toast.makeText(view, "提现失败", Toast.LENGTH_SHORT).show()

                }

                // Falls back to an empty message when the throwable has none.
                override fun error(e: Throwable) {
                    Toast.makeText(view, e.message ?: "", Toast.LENGTH_SHORT).show()
                }

            })
    }

    fun invitationPoster() {
        // The poster screen gets the whole cached summary, so nothing opens until a load has
        // succeeded.
        distributorInfo ?: return
        val intent = Intent(view, DistributionInvitationPosterActivity::class.java)
        intent.putExtra("EXTRA_INFO", distributorInfo)
        view.forward(intent)
    }

    /**
     * Opens unconditionally, with no extras and no dependence on the cached summary.
     */
    fun commissionDetails() {
        val intent = Intent(view, DistributionCommissionDetailsActivity::class.java)
        view.forward(intent)
    }

    private fun showCommonTipsDialog() {
        // The cancel button only dismisses the dialog; the confirm button opens BillAc with the
        // extra index set to 1.
        val dialog = CommonTipsDialog(view, "您的提现申请已提交,是否需要跳转到资金明细中查看?", "留在这里", "离开这里")
        dialog.show()
        dialog.setOnClickListener(object : CommonTipsDialog.OnClickListener {
            override fun onCancelClick() {
                dialog.dismiss()
            }

            override fun onOkClick() {
                val mIntent = Intent(view, BillAc::class.java)
                mIntent.putExtra("index", 1)
                view.forward(mIntent)
            }
        })
    }
}
