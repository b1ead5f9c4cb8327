/*
 * Drives the community posting screen against the stub server and reads what the server stored
 * through LegacyCommunityApi. A post is typed, may be linked to a product picked on a second
 * screen, and is sent with the title bar's right button. pickBought must run after the text is set
 * and before the send, because it hands the picker's result back to the posting screen by hand.
 * The failure test breaks the send twice, in order: first with a stored token the server does not
 * know, then with a base URL where nothing listens.
 */
package com.lanlelio.android.older.community

import android.content.Intent
import android.support.v4.view.ViewPager
import android.widget.EditText
import android.widget.ListView
import com.lanlelio.android.AppTestSupport
import com.lanlelio.android.R
import com.lanlelio.android.older.money.tap
import com.lanlelio.android.older.money.textOf
import com.lanlelio.android.ui.community.postting.ActivityPostting
import com.lanlelio.android.ui.community.postting.ProductBySourceActivity
import com.lanlelio.android.utils.SpUtils
import com.lanlelio.stub.LegacyCommunityApi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PosttingTest : AppTestSupport() {

    // started as the topic screen's post button starts it
    private fun openPostting(topic: String) = Robolectric.buildActivity(ActivityPostting::class.java,
        Intent(app, ActivityPostting::class.java).putExtra("Topic", topic)).setup().get()

    // the product link bar opened and the first product alice bought picked in the picker's first tab: its name
    private fun pickBought(ac: ActivityPostting): String {
        // The link button can only be reached once the link bar is open.
        ac.tap(R.id.layout_post_link)
        ac.tap(R.id.bottom_img_link)
        // The picker is started for a result, so it is taken from the for-result queue and not the
        // plain one.
        val pick = shadowOf(ac).nextStartedActivityForResult
        assertEquals(ProductBySourceActivity::class.java.name, pick.intent.component!!.className)

        // Robolectric does not run the started intent, so the picker is built from the very intent
        // the posting screen sent.
        val picker = Robolectric.buildActivity(ProductBySourceActivity::class.java, pick.intent).setup().get()
        val pager = picker.findViewById<ViewPager>(R.id.productsource_viewpager)
        // The bought products are expected on the first tab, which must be the one shown.
        assertEquals(0, pager.currentItem)
        // fragments[0] is taken as the first tab's page; its list fills only once the server
        // answers, hence the wait below.
        val list = picker.supportFragmentManager.fragments[0].view!!.findViewById<ListView>(R.id.community_product_list)
        idleUntil("the products bought") { list.count > 0 }
        // The name is kept so the sent post's ProductName can be compared with it.
        val name = rows(list)[0][0]
        list.performItemClick(null, 0, 0)
        assertTrue(picker.isFinishing)
        // Hands the picker's result code and intent to the posting screen, as the system would on
        // return, keyed to the original request intent.
        shadowOf(ac).receiveResult(pick.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        return name
    }

    @Test
    fun aPostWithABoughtProductIsCreatedInItsTopic() {
        logInCommunity("alice")
        val ac = openPostting("晒单")
        // The topic extra arrives prefilled as a hashtag; appending " 收到了" makes the expected
        // content "#晒单# 收到了".
        assertEquals("#晒单#", ac.findViewById<EditText>(R.id.postting_edit).text.toString())
        ac.findViewById<EditText>(R.id.postting_edit).append(" 收到了")
        val name = pickBought(ac)
        ac.rightButton.performClick()
        // The first stored post is taken as the new one, and waiting on its content makes sure the
        // send has reached the server.
        idleUntil("the new post") { LegacyCommunityApi.posts(server)[0]["Content"].asString == "#晒单# 收到了" }
        val post = LegacyCommunityApi.posts(server)[0]
        assertEquals(name, post["ProductName"].asString)
        // The topic 晒单 is expected to be stored under the stub server's topic id t1.
        assertEquals("t1", post["TopicIDList"].asJsonArray[0].asJsonObject["TopicID"].asString)
        idleUntil("the screen closes") { ac.isFinishing }
    }

    @Test
    fun aProductLinkRemovedIsNotPosted() {
        logInCommunity("alice")
        val ac = openPostting("")
        ac.findViewById<EditText>(R.id.postting_edit).setText("没有商品")
        pickBought(ac)
        // Deleting the link after a pick must clear the product from what is sent.
        ac.tap(R.id.btn_link_delete)
        ac.rightButton.performClick()
        idleUntil("the new post") { LegacyCommunityApi.posts(server)[0]["Content"].asString == "没有商品" }
        val post = LegacyCommunityApi.posts(server)[0]
        // All three product strings must come back empty and the price must come back as 0.0.
        assertEquals(listOf("", "", "", 0.0), listOf("ProductLink", "ProductName", "ProductImg").map { post[it].asString } + post["Price"].asDouble)
    }

    @Test
    fun emptyOrOverlongTextIsNotPostedAndAFailedPostIsShown() {
        logInCommunity("alice")
        val ac = openPostting("")
        val edit = ac.findViewById<EditText>(R.id.postting_edit)
        // With no text, the send button starts disabled.
        assertFalse(ac.rightButton.isEnabled)
        // 141 characters keep the button disabled, and the counter shows 141.
        edit.setText("x".repeat(141))
        assertFalse(ac.rightButton.isEnabled)
        assertEquals(ac.getString(R.string.postting_num, 141), ac.textOf(R.id.postting_eidtnum))
        edit.setText("你好")
        assertTrue(ac.rightButton.isEnabled)

        // the server no longer knows the login the app holds
        SpUtils.put("TOKEN", "expired")
        // The post count before the send lets the test show that nothing was stored.
        val before = LegacyCommunityApi.posts(server).size
        ac.rightButton.performClick()
        idleUntil("the failure") { ShadowToast.getTextOfLatestToast() == "失败" }
        assertEquals(before, LegacyCommunityApi.posts(server).size)
        assertFalse(ac.isFinishing)

        // nor when the server cannot be reached
        ShadowToast.reset()
        // Points the base URL property at port 1 of the local host, where no connection is
        // accepted.
        System.setProperty("lanlelio.baseUrl", "http://127.0.0.1:1/")
        ac.rightButton.performClick()
        idleUntil("the failure") { ShadowToast.getTextOfLatestToast() == "失败" }
        // A failed send leaves the screen open with its text.
        assertFalse(ac.isFinishing)
    }
}
