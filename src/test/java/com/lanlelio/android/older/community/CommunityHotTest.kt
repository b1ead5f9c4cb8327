/*
 * Drives the community post-list screen under Robolectric against the test server. Each test logs
 * a community user in and starts the screen with the request path, form fields and title it reads
 * from its extras. It then waits on the idle loop until the list fills. The first test checks the
 * row texts and their order, the post a tap opens, and a second list built from a search path. The
 * second test breaks the stored token so the first load fails, restores it, and taps the empty
 * view to load again.
 */
package com.lanlelio.android.older.community

import android.content.Intent
import android.widget.ListView
import android.widget.TextView
import com.lanlelio.android.AppTestSupport
import com.lanlelio.android.R
import com.lanlelio.android.model.ResultPost
import com.lanlelio.android.older.money.textOf
import com.lanlelio.android.ui.community.CommunityHotActivity
import com.lanlelio.android.ui.favorite.EmptyPullToRefreshListView
import com.lanlelio.android.util.UserManager
import com.lanlelio.android.utils.SpUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CommunityHotTest : AppTestSupport() {

    // nothing opens it: started as its extras ask, with the path and form fields of its list
    private fun open(path: String, params: HashMap<String, String>): Pair<CommunityHotActivity, ListView> {
        val intent = Intent(app, CommunityHotActivity::class.java).putExtra("REQUEST_URL", path)
            .putExtra("REQUEST_PARAMS", params).putExtra("REQUEST_TITLE", "热帖")
        val ac = Robolectric.buildActivity(CommunityHotActivity::class.java, intent).setup().get()
        // The pull-to-refresh wrapper is found by id, and its refreshableView is the plain
        // ListView whose count and adapter the tests read.
        return ac to ac.findViewById<EmptyPullToRefreshListView>(R.id.community_post_list).refreshableView
    }

    @Test
    fun thePostsAreListedNewestFirstAndASearchListsWhatItFinds() {
        logInCommunity("alice")
        val (ac, list) = open("Social/GetAllPostList", HashMap())
        idleUntil("the posts") { list.count == 2 }
        assertEquals("热帖", ac.textOf(R.id.base_title_text))
        // Row 0 holds, in the order the adapter shows them, the author, the time, the text, the
        // praise label and count, and the reply label and count.
        assertEquals(listOf("Alice", "2026-12-06 09:00:00", "求推荐好用的护肤品 #日本代购#", "赞 ", "0", "回复 ", "1"), rows(list)[0])
        assertEquals("#晒单# 新买的相机到了", rows(list)[1][2])
        // getView builds row 1 fresh, and its click listener starts the detail screen; started
        // takes that intent off the shadow's list, so it can be read only once.
        list.adapter.getView(1, null, list).performClick()
        val opened = started(ac)!!
        assertEquals("com.lanlelio.android.ui.community.PostDetailActivity", opened.component!!.className)
        assertEquals("p1", (opened.getSerializableExtra("Key_Post") as ResultPost)._id)

        // The same screen lists search hits when it is started with the search path and a
        // postContent form field.
        val (_, found) = open("Social/SearchPost", hashMapOf("postContent" to "相机"))
        idleUntil("the post found") { found.count == 1 }
        assertEquals("Bob", rows(found)[0][0])
    }

    @Test
    fun aFailedListShowsItsCodeAndTheRetryTapLoadsItAgain() {
        logInCommunity("alice")
        val info = UserManager.getUserInfo()
        val token = SpUtils.get("TOKEN", "").toString()
        // the server no longer knows the login the app holds
        SpUtils.put("TOKEN", "expired")
        UserManager.saveUser(info)
        val (ac, list) = open("Social/GetAllPostList", HashMap())
        // The empty view's error text carries the code in parentheses, and the wait ends only on
        // that exact text.
        idleUntil("the error") { list.emptyView?.findViewById<TextView>(R.id.errorTv)?.text.toString() == "加载失败（-1）" }
        SpUtils.put("TOKEN", token)
        UserManager.saveUser(info)
        // With the token and user restored, a click on the empty view is the retry that must load
        // both posts again.
        list.emptyView.performClick()
        idleUntil("the posts") { list.count == 2 }
        ac.finish()
    }
}
