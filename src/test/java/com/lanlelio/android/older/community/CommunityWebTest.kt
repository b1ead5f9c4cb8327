package com.lanlelio.android.older.community

import android.content.Intent
import android.webkit.WebView
import com.lanlelio.android.AppTestSupport
import com.lanlelio.android.R
import com.lanlelio.android.model.ResultUser
import com.lanlelio.android.older.money.tap
import com.lanlelio.android.older.money.textOf
import com.lanlelio.android.ui.community.BaseWebActivity
import com.lanlelio.android.ui.widget.ProgressWebView
import com.lanlelio.stub.LegacyCommunityApi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class CommunityWebTest : AppTestSupport() {

    @Test
    fun aPostsPageIsSharedAndItsLinksOpenTopicsAndUserHomes() {
        val alice = logInCommunity("alice")
        val bob = LegacyCommunityApi.posts(server).first { it["_id"].asString == "p1" }
        val url = server.baseUrl() + "Community/PostsInfo?PostID=p1"
        // nothing opens it: started with the page, its title and the post it shows
        val intent = Intent(app, BaseWebActivity::class.java).putExtra("WEB_URL", url).putExtra("WEB_TITLE", "晒单")
            .putExtra("WEB_CANSHARE", true).putExtra("POST_USERID", bob["UserID"].asString)
            .putExtra("POST_CONTENT", bob["Content"].asString)
        val ac = Robolectric.buildActivity(BaseWebActivity::class.java, intent).setup().get()
        val web = ac.findViewById<ProgressWebView>(R.id.base_webview).webView
        assertEquals(url, shadowOf(web).lastLoadedUrl)
        // The page is read straight from the test server to check that it renders the post's
        // author and text.
        assertTrue(URL(url).readText().contains("<h1>Bob</h1><p>#晒单# 新买的相机到了</p>"))
        assertEquals("晒单", ac.textOf(R.id.base_title_text))
        val client = shadowOf(web).webViewClient
        // Page start and finish are called on the client by hand, and the call after finish is
        // what loads the user script.
        client.onPageStarted(web, url, null)
        client.onPageFinished(web, url)
        // The user script is loaded as a javascript: URL whose argument is JSON that begins with
        // the logged-in user's _id.
        assertTrue(shadowOf(web).lastLoadedUrl.startsWith("javascript:GetUserInfo({\"_id\":\"${alice._id}\""))

        ac.tap(R.id.base_title_right_image)
        // Item 2 of the title menu is the report, checked on the server through the list of
        // reporters for p1.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2)
        idleUntil("the report") { LegacyCommunityApi.reportersOf(server, "p1") == listOf("alice") }

        // True means the client handled the link itself and started the topic screen instead of
        // loading a page.
        assertTrue(client.shouldOverrideUrlLoading(web, "topic://t1/晒单"))
        val topic = started(ac)!!
        assertEquals("t1", topic.getStringExtra("COMMUNITY_TOPIC_ID"))
        // A userid link holds the id, name and face separated by semicolons, and these become the
        // ResultUser passed to the home screen.
        assertTrue(client.shouldOverrideUrlLoading(web, "userid://${bob["UserID"].asString};Bob;face.png"))
        val home = started(ac)!!.getSerializableExtra("USER") as ResultUser
        assertEquals(listOf(bob["UserID"].asString, "Bob", "face.png"), listOf(home._id, home.userName, home.userFace))
    }
}
