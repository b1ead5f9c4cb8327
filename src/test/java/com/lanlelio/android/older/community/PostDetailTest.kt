/*
 * Tests the post detail screen, reached the way the lists open it: through UiUtils.openPostDetail
 * with a ResultPost built from the post id alone. The screen's list has the post as a header row,
 * followed by the replies. Helpers type and send a comment, pick a title-menu entry by its text,
 * and read a post back from the test server to check what the screen changed there. The tests
 * cover comments, replies to a reply, praise, deleting one's own reply and copying another's. They
 * also cover a guest sent to log in, reporting only once, and a moderator setting and taking down
 * hot posts.
 */
package com.lanlelio.android.older.community

import android.app.Activity
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ListView
import android.support.v4.view.ViewPager
import android.view.View
import com.handmark.pulltorefresh.library.PullToRefreshListView
import com.lanlelio.android.AppTestSupport
import com.lanlelio.android.R
import com.lanlelio.android.model.ResultPost
import com.lanlelio.android.older.money.tap
import com.lanlelio.android.older.money.textOf
import com.lanlelio.android.ui.community.PostDetailActivity
import com.lanlelio.android.util.UiUtils
import com.lanlelio.stub.LegacyCommunityApi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PostDetailTest : AppTestSupport() {

    // as a post of the community lists opens it (UiUtils.openPostDetail)
    private fun open(postId: String): Pair<PostDetailActivity, ListView> {
        // A blank activity serves only as the starter; the intent it started, taken off its
        // shadow, builds the detail screen.
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        UiUtils.openPostDetail(from, ResultPost(postId))
        val ac = Robolectric.buildActivity(PostDetailActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()
        val list = ac.findViewById<PullToRefreshListView>(R.id.reply_list).refreshableView
        // The wait needs both an adapter and the author's name, so the post and its replies have
        // loaded before any test reads them.
        idleUntil("the post") { list.adapter != null && ac.textOf(R.id.postdetail_user_name).isNotEmpty() }
        return ac to list
    }

    private fun post(id: String) = LegacyCommunityApi.posts(server).first { it["_id"].asString == id }

    private fun send(ac: PostDetailActivity, text: String) {
        ac.findViewById<EditText>(R.id.postdetail_replyedit).setText(text)
        ac.tap(R.id.postdetail_btn_send)
    }

    private fun share(ac: PostDetailActivity, item: String) {
        ac.tap(R.id.base_title_right_image)
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        // The menu's entries differ by user, so the entry is found by its text rather than by a
        // fixed index.
        val items = (0 until dialog.listView.adapter.count).map { dialog.listView.adapter.getItem(it).toString() }
        shadowOf(dialog).clickOnItem(items.indexOf(item))
    }

    @Test
    fun aPostShowsItsPicturesAndRepliesAndTakesCommentsRepliesPraiseAndDeletion() {
        logInCommunity("alice")
        val (ac, list) = open("p1")
        assertEquals("Bob", ac.textOf(R.id.postdetail_user_name))
        assertEquals("#晒单# 新买的相机到了", ac.textOf(R.id.postdetail_content))
        assertEquals(2, ac.findViewById<ViewPager>(R.id.postdetail_viewpager).adapter!!.count)
        assertEquals("全部回复（1）", ac.textOf(R.id.postdetail_replynum))
        // rows skips the header, so index 0 is the one reply already stored.
        assertEquals(listOf("Alice", "真好看", "2026-12-05 10:00:00"), rows(list)[0])

        send(ac, "什么牌子的？")
        // Replies are counted as the list count minus its header rows.
        idleUntil("the comment") { list.count - list.headerViewsCount == 2 }
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast())
        assertEquals("全部回复（2）", ac.textOf(R.id.postdetail_replynum))

        // a tap on a reply answers it
        list.adapter.getView(2, null, list).findViewById<View>(R.id.community_reply_content).performClick()
        val edit = ac.findViewById<EditText>(R.id.postdetail_replyedit)
        assertEquals("回复 @Alice：", edit.text.toString())
        send(ac, edit.text.toString() + "佳能")
        idleUntil("the reply") { list.count - list.headerViewsCount == 3 }
        assertEquals(listOf("Alice", "回复 @Alice：佳能"), rows(list)[2].take(2))
        // The server keeps replies in order in RCList, and the reply to a reply records the name
        // it answers in ReplyName.
        val replies = post("p1")["RCList"].asJsonArray.map { it.asJsonObject }
        assertEquals(listOf("真好看", "什么牌子的？", "佳能"), replies.map { it["Content"].asString })
        assertEquals("Alice", replies[2]["ReplyName"].asString)

        ac.findViewById<CheckBox>(R.id.postdetail_zan).performClick()
        idleUntil("the praise") { ac.textOf(R.id.postdetail_zannum) == "1" }
        assertEquals(1, post("p1")["PraiseNum"].asInt)

        // alice's own reply may be deleted
        list.onItemLongClickListener.onItemLongClick(list, null, 3, 0)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.layout_delete).performClick()
        idleUntil("the deletion") { list.count - list.headerViewsCount == 2 }
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast())
        assertEquals(2, post("p1")["RCList"].asJsonArray.size())
    }

    @Test
    fun emptyCommentsAreNotSentAndOthersRepliesAreOnlyCopied() {
        logInCommunity("carol")
        val (ac, list) = open("p1")
        send(ac, "")
        // An empty comment sends nothing, so the server still holds only the one reply.
        assertEquals(1, post("p1")["RCList"].asJsonArray.size())
        // alice's reply on bob's post: carol may copy it, not delete it
        list.onItemLongClickListener.onItemLongClick(list, null, 1, 0)
        val menu = ShadowDialog.getLatestDialog()
        // Carol wrote neither this reply nor the post, so the delete entry is hidden and only
        // copying is offered.
        assertEquals(View.GONE, menu.findViewById<View>(R.id.layout_delete).visibility)
        menu.findViewById<View>(R.id.layout_copy).performClick()
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast())
        assertEquals("真好看", (app.getSystemService(android.content.ClipboardManager::class.java)).primaryClip!!.getItemAt(0).text)
    }

    @Test
    fun aGuestsPraiseAsksForTheLogInAndAPressOnThePostOpensNoMenu() {
        val (guest, _) = open("p1")
        guest.findViewById<CheckBox>(R.id.postdetail_zan).performClick()
        // With no user logged in, the praise box starts the log-in screen, and the server's count
        // stays 0.
        assertEquals("com.lanlelio.android.ui.account.newaccount.ActivityLoginOrRegister", started(guest)!!.component!!.className)
        assertEquals(0, post("p1")["PraiseNum"].asInt)

        logInCommunity("alice")
        val (_, list) = open("p1")
        // the post itself is the list's header row
        assertFalse(list.onItemLongClickListener.onItemLongClick(list, null, 0, 0))
    }

    @Test
    fun aPostIsReportedOnceAndAModeratorSetsAndTakesDownHotPosts() {
        logInCommunity("alice")
        val (ac, _) = open("p1")
        share(ac, "举报")
        idleUntil("the report") { ShadowToast.getTextOfLatestToast() == "举报成功" }
        assertEquals(listOf("alice"), LegacyCommunityApi.reportersOf(server, "p1"))
        share(ac, "举报")
        idleUntil("the refusal") { ShadowToast.getTextOfLatestToast() == "您已举报过该帖子" }
        ac.tap(R.id.base_title_right_image)
        // After the two reports, alice's title menu holds 3 entries.
        assertEquals(3, ShadowAlertDialog.getLatestAlertDialog().listView.adapter.count)

        // Logged in as bob, the same menu offers the hot-post entries.
        logInCommunity("bob")
        val (mod, _) = open("p1")
        share(mod, "设为热帖")
        idleUntil("the hot post") { ShadowToast.getTextOfLatestToast() == "设置成功" }
        assertTrue(post("p1")["IsHot"].asBoolean)
        // The toast is reset so that the next wait cannot match the earlier identical success
        // text.
        ShadowToast.reset()
        share(mod, "设为话题热帖")
        idleUntil("the topic's hot post") { ShadowToast.getTextOfLatestToast() == "设置成功" }
        assertTrue(post("p1")["IsTopicHot"].asBoolean)
        share(mod, "下架热帖")
        idleUntil("the take-down") { ShadowToast.getTextOfLatestToast() == "帖子已下架" }
        // The take-down clears both the hot flag and the topic-hot flag on the server.
        assertFalse(post("p1")["IsHot"].asBoolean || post("p1")["IsTopicHot"].asBoolean)
    }
}
