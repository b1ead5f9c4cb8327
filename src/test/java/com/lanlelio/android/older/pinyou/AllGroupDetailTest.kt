/*
 * Robolectric tests of ActivityAllGroupDetail, the group detail opened with a group id under
 * "KEY_GROUP". open logs a user in with logInOlder, sets the location with inUnitedStates, and
 * waits until the head's name is shown. follows reads the announced group's followers from the
 * server in stored order. The tests cover following and unfollowing, a guest's view, a head
 * following their own group, a formed group's weight, joining only once, and sharing the group and
 * opening its chat.
 */
package com.lanlelio.android.older.pinyou

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.widget.TextView
import com.lanlelio.android.R
import com.lanlelio.android.model.PinyouGroup
import com.lanlelio.android.older.money.logInOlder
import com.lanlelio.android.older.money.tap
import com.lanlelio.android.older.money.textOf
import com.lanlelio.android.older.start.dialogText
import com.lanlelio.android.ui.home.piecepost.group.ActivityAllGroupDetail
import com.lanlelio.android.ui.home.piecepost.group.ActivityGroupChat
import com.lanlelio.android.ui.home.piecepost.setpiecepost.ActivitySetPiecePost
import com.lanlelio.stub.LegacyShoppingApi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AllGroupDetailTest : PinyouTestSupport() {

    // UiUtils.showGroupDialog opens it with the group's id
    private fun open(user: String, groupId: String): ActivityAllGroupDetail {
        logInOlder(user)
        inUnitedStates()
        val ac = Robolectric.buildActivity(ActivityAllGroupDetail::class.java,
            Intent(RuntimeEnvironment.getApplication(), ActivityAllGroupDetail::class.java).putExtra("KEY_GROUP", groupId)).setup().get()
        // A non-empty head name is the sign that the group has loaded.
        idleUntil("the group") { ac.textOf(R.id.groupdetail_name).isNotEmpty() }
        return ac
    }

    /**
     * Each follow entry names its user under "User". The stored order is kept, so a new follower
     * comes after carol.
     */
    private fun follows() = group(ANNOUNCED_GROUP)["Follows"].asJsonArray.map { it.asJsonObject["User"].asString }

    @Test
    fun aUserFollowsTheHeadOfAnAnnouncedGroupAndUnfollows() {
        val ac = open("alice", ANNOUNCED_GROUP)
        // All seven texts are checked in one list, so a single failure shows every value at once.
        assertEquals(listOf("团号：102", "Bob", "United States,New York", "Winter group", "开团时间：2027-01-05", "1人关注", "关注"),
            listOf(R.id.groupdetail_title, R.id.groupdetail_name, R.id.groupdetail_city, R.id.groupdetail_remark,
                R.id.groupdetail_starttime, R.id.groupdetail_favoritecount, R.id.btn_bottom_normal_bgwhite).map { ac.textOf(it) })
        ac.tap(R.id.btn_bottom_normal_bgwhite)
        // The button's label changes only after the server answers the follow.
        idleUntil("the follow") { ac.textOf(R.id.btn_bottom_normal_bgwhite) == "取消关注" }
        assertEquals("关注成功\n您已关注该团长的拼邮团", dialogText(R.id.dialog_thirdbind_tv_content))
        assertEquals("2人关注", ac.textOf(R.id.groupdetail_favoritecount))
        // alice is added after carol, who already followed.
        assertEquals(listOf("carol", "alice"), follows())
        ac.tap(R.id.btn_bottom_normal_bgwhite)
        // The unfollow asks for confirmation, and the OK in the latest dialog sends it.
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.dialog_thirdbind_tv_ok).performClick()
        idleUntil("the unfollow") { ac.textOf(R.id.btn_bottom_normal_bgwhite) == "关注" }
        assertEquals(listOf("carol"), follows())
    }

    @Test
    fun aGuestSeesAnAnnouncedGroup() {
        inUnitedStates() // nobody logged in
        val ac = Robolectric.buildActivity(ActivityAllGroupDetail::class.java,
            Intent(RuntimeEnvironment.getApplication(), ActivityAllGroupDetail::class.java).putExtra("KEY_GROUP", ANNOUNCED_GROUP)).setup().get()
        idleUntil("the group") { ac.textOf(R.id.groupdetail_name).isNotEmpty() }
        // A guest sees the head's name and the plain follow label.
        assertEquals(listOf("Bob", "关注"), listOf(R.id.groupdetail_name, R.id.btn_bottom_normal_bgwhite).map { ac.textOf(it) })
    }

    @Test
    fun theHeadCannotFollowItsOwnGroup() {
        val ac = open("bob", ANNOUNCED_GROUP)
        // The head's tap is refused with a toast at once, and the followers stay unchanged.
        ac.tap(R.id.btn_bottom_normal_bgwhite)
        assertEquals("团长不能关注自己的团哦", lastToast())
        assertEquals(listOf("carol"), follows())
    }

    @Test
    fun aFormedGroupShowsTheKilogramsJoined() {
        logInOlder("carol")
        // carol joins the open group before alice opens it, so the detail shows 1 kg joined.
        carolJoins()
        assertEquals("已拼1kg", open("alice", OPEN_GROUP).textOf(R.id.groupdetail_statusimg))
    }

    @Test
    fun aUserJoinsAnOpenGroupOnlyOnce() {
        val ac = open("carol", OPEN_GROUP)
        assertEquals("参加拼邮", ac.textOf(R.id.btn_bottom_normal_bgwhite))
        ac.tap(R.id.btn_bottom_normal_bgwhite)
        // The join form starts only after an answer, so the test waits for a started intent
        // instead of checking at once.
        idleUntil("the join form") { shadowOf(ac).peekNextStartedActivity() != null }
        // Removes the intent that the wait only peeked at.
        val join = shadowOf(ac).nextStartedActivity
        assertEquals(ActivitySetPiecePost::class.java.name, join.component!!.className)
        // The form receives the whole group as a serializable PinyouGroup, and its id must match.
        assertEquals(OPEN_GROUP, (join.getSerializableExtra("PinYouGroup") as PinyouGroup).groupIDStr)

        // alice, already in the group, is refused with a toast, and no form is started.
        val joined = open("alice", OPEN_GROUP)
        joined.tap(R.id.btn_bottom_normal_bgwhite)
        idleUntil("the refusal") { lastToast() == "您已经参加过该团了哦" }
        assertNull(shadowOf(joined).nextStartedActivity)
    }

    @Test
    fun theGroupIsSharedByCopyAndItsChatOpened() {
        val ac = open("alice", OPEN_GROUP)
        ac.tap(R.id.groupdetail_share)
        // Copying the link records a share on the server, and the toast appears once that is done.
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.btn_piecepost_sharecopyurl).performClick()
        idleUntil("the share record") { lastToast() == "已复制到剪贴板" }
        val clip = (ac.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text.toString()
        // Only the end of the copied text is compared, against the screen's deliverTogetherUrl.
        assertTrue(clip.endsWith(ActivityAllGroupDetail.deliverTogetherUrl))
        // alice then has a single share record, with ShareType "5".
        assertEquals("5", LegacyShoppingApi.shares(server, "alice").single()["ShareType"].asString)
        ac.tap(R.id.groupdetail_contacthead)
        val chat = shadowOf(ac).nextStartedActivity
        // The chat receives the group id under the same "KEY_GROUP" key.
        assertEquals(ActivityGroupChat::class.java.name to OPEN_GROUP, chat.component!!.className to chat.getStringExtra("KEY_GROUP"))
    }
}
