/*
 * Checks the user home screen, which is started with a ResultUser extra and lists that user's
 * posts under header rows. For the logged-in user, the test switches to the second tab of the
 * floating tab bar to list replies and opens a reply's post. It then walks the avatar change: the
 * choice dialog, the album result, the crop screen's result carrying a file path, and the upload.
 * After the upload, the face stored on the server must match the user's new face. For another
 * user, the tab bar is hidden.
 */
package com.lanlelio.android.older.community

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import com.lanlelio.android.AppTestSupport
import com.lanlelio.android.R
import com.lanlelio.android.model.ResultPost
import com.lanlelio.android.model.ResultUser
import com.lanlelio.android.older.money.textOf
import com.lanlelio.android.ui.community.CommunityMineActivity
import com.lanlelio.android.ui.widget.EmptyHeaderListView
import com.lanlelio.android.util.UserManager
import com.lanlelio.stub.LegacyCommunityApi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class CommunityMineTest : AppTestSupport() {

    // started as UiUtils.openUserHome starts it (a user tapped in a post, a search or the web page)
    private fun open(user: ResultUser): Pair<CommunityMineActivity, ListView> {
        val ac = Robolectric.buildActivity(CommunityMineActivity::class.java,
            Intent(app, CommunityMineActivity::class.java).putExtra("USER", user)).setup().get()
        // refreshableView is the ListView inside the pull wrapper; its header rows come before the
        // posts, and rows() skips them.
        return ac to ac.findViewById<EmptyHeaderListView>(R.id.community_mine_pullrefresh).refreshableView
    }

    @Test
    fun theOwnHomeListsPostsAndRepliesAndTakesANewAvatar() {
        val me = logInCommunity("alice")
        val (ac, list) = open(me)
        idleUntil("alice's posts") { rows(list).map { it[2] } == listOf("求推荐好用的护肤品 #日本代购#") }
        assertEquals("Alice", ac.textOf(R.id.community_mine_name))

        // the second tab of the floating tab bar: the replies to alice's posts
        val tabs = (ac.findViewById<ViewGroup>(R.id.community_mine_indicator_frame).getChildAt(0) as ViewGroup).getChildAt(0) as ViewGroup
        tabs.getChildAt(1).performClick()
        idleUntil("bob's reply") { rows(list).any { "试试这家店" in it } }
        // Position headerViewsCount is the first row after the headers, here bob's reply, and a
        // tap on it starts post p2.
        list.performItemClick(null, list.headerViewsCount, 0)
        assertEquals("p2", (started(ac)!!.getSerializableExtra("Key_Post") as ResultPost)._id)

        // a new avatar: from the album, through the crop screen, uploaded
        ac.findViewById<View>(R.id.community_mine_img).performClick()
        // Item 1 of the picture dialog is the album; the screen starts an activity for a result,
        // and the shadow hands that result back.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)
        val album = shadowOf(ac).nextStartedActivityForResult
        // An OK result with a content Uri makes the screen start the crop screen with that Uri
        // under AVATAR_URI.
        shadowOf(ac).receiveResult(album.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("content://media/1")))
        val crop = shadowOf(ac).nextStartedActivityForResult
        assertEquals("content://media/1", crop.intent.getParcelableExtra<Uri>("AVATAR_URI").toString())
        val cropped = File(app.cacheDir, "avatar.png").apply { writeBytes(byteArrayOf(7, 7, 7)) }
        // The crop result is faked with result code 1103 and the path of a three-byte file in the
        // cache dir, which the screen then uploads.
        shadowOf(ac).receiveResult(crop.intent, 1103, Intent().putExtra("USER_IMG_PATH", cropped.path))
        idleUntil("the upload") { ShadowToast.getTextOfLatestToast() == "头像上传成功" }
        val face = UserManager.getResultUser()!!.userFace
        // Post p2 on the server keeps a {base} placeholder in UserFace; with the server's base URL
        // put in its place, it must equal the face the app saved after the upload.
        assertEquals(face, LegacyCommunityApi.posts(server).first { it["_id"].asString == "p2" }["UserFace"].asString.replace("{base}", server.baseUrl()))
    }

    @Test
    fun anotherUsersHomeShowsTheirPostsWithoutTheTabs() {
        logInCommunity("alice")
        val bob = LegacyCommunityApi.posts(server).first { it["_id"].asString == "p1" }
        // Bob is built from post p1's UserID with an empty face, the way another user's home is
        // opened.
        val (ac, list) = open(ResultUser(bob["UserID"].asString, "Bob", ""))
        idleUntil("bob's posts") { rows(list).map { it[2] } == listOf("#晒单# 新买的相机到了") }
        // Another user's home hides the tab indicator, so only their posts are listed.
        assertEquals(View.GONE, ac.findViewById<View>(R.id.community_mine_indicator).visibility)
    }
}
