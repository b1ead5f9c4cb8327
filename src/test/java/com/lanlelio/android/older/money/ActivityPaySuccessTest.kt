package com.lanlelio.android.older.money

import android.content.Intent
import com.lanlelio.android.R
import com.lanlelio.android.model.PayModel
import com.lanlelio.android.older.pinyou.ANNOUNCED_GROUP
import com.lanlelio.android.older.pinyou.OPEN_GROUP
import com.lanlelio.android.older.pinyou.PinyouTestSupport
import com.lanlelio.android.ui.FragmentTabActivity
import com.lanlelio.android.ui.pay.ActivityPaySuccess
import com.lanlelio.android.ui.pay.NewPayActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The older pay success page (ActivityPaySuccess) after a group's waybill is paid on the pay page. */
@RunWith(RobolectricTestRunner::class)
class ActivityPaySuccessTest : PinyouTestSupport() {

    /** Pays [model] with [password] on the pay page, started as its opener starts it; the success page it opens. */
    private fun paid(model: PayModel, password: String, head: Boolean = false): ActivityPaySuccess {
        val pay = Robolectric.buildActivity(NewPayActivity::class.java, Intent(RuntimeEnvironment.getApplication(), NewPayActivity::class.java)
            .putExtra("PAY_MODEL", model).putExtra("ISHEAD", head)).setup().get()
        payWithPassword(pay, password)
        idleUntil("the payment") { pay.isFinishing }
        return Robolectric.buildActivity(ActivityPaySuccess::class.java, shadowOf(pay).nextStartedActivity).setup().get()
    }

    @Test
    fun aGroupsWaybillPaidByItsHeadOrAMemberLeadsToTheirGroups() {
        // bob launches his announced group with his parcel at the warehouse, as the launch flow pays it (ISHEAD)
        logInOlder("bob")
        server.user("bob").apply { payPassword = "111111"; balance = 100.0 }
        server.ordersOf("bob").single { it.orderId == "T9005" }.status = 4
        val launched = paid(groupPay(ANNOUNCED_GROUP, "T9005-0", "Bob Stone"), "111111", head = true)
        // carol joins bob's open group from its page
        logInOlder("carol")
        server.user("carol").balance = 100.0
        val joined = paid(groupPay(OPEN_GROUP, "O9007-0", "Carol White"), "654321")

        for ((success, expected) in listOf(launched to Triple("您已成功发起拼邮团", "查看我发起的拼邮团", 2),
                joined to Triple("您已成功参加拼邮团", "查看我参加的拼邮团", 1))) {
            assertEquals(expected.first to expected.second, success.textOf(R.id.paysuccess_pinyou) to success.textOf(R.id.paysuccess_continue))
            success.tap(R.id.paysuccess_continue)
            val home = shadowOf(success).nextStartedActivity
            assertEquals(listOf(FragmentTabActivity::class.java.name, 0, expected.third),
                listOf(home.component!!.className, home.getIntExtra("hostTab", -1), home.getIntExtra("tab", -1)))
        }
    }

    // what the group's pay step (GroupPayFragment) sends for one product
    private fun groupPay(group: String, product: String, consignee: String) = PayModel(hashMapOf("GroupId" to group,
        "UserProductIds" to "[\"$product\"]", "Consignee" to consignee, "Telephone" to "2025550102", "Remark" to ""),
        "Pinyou/SubmitShipOrder", 0.0, 59.0, 1, false)
}
