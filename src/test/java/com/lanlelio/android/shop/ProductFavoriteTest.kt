/*
 * Robolectric test of the favourites list. The helper stores favourites through the app's own
 * Retrofit service before the screen opens. The test then taps a row to open it, uses the manage
 * mode to cancel one checked entry, and uses select all to cancel the rest. Each step waits on
 * both the server's favourites and the adapter's item count.
 */
package com.lanlelio.android.shop

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.lanlelio.android.AppTestSupport
import com.lanlelio.android.R
import com.lanlelio.android.mvp.model.bean.requestbean.CollectProductRequest
import com.lanlelio.android.mvp.ui.activity.ProductFavoriteAc
import com.lanlelio.android.net.RetrofitManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ProductFavoriteTest : AppTestSupport() {

    /**
     * blockingFirst waits for the first answer, so the favourite is on the server before the next
     * call or the screen build.
     */
    private fun favourite(title: String, link: String, id: String) {
        val info = CollectProductRequest.ProductInfoBean(LinkUrl = link, Price = "1.0", ThirdId = id, ThirId = id, Title = title)
        RetrofitManager.getService().addProductCollect(Gson().toJsonTree(CollectProductRequest(info)).asJsonObject).blockingFirst()
    }

    @Test
    fun favouritesOpenAndCancelCheckedOnes() {
        logIn("alice")
        favourite("Cotton T-shirt", "https://item.taobao.com/item.htm?id=1001", "p1001")
        favourite("Green Tea 250g", "https://detail.tmall.com/item.htm?id=3001", "p3001")
        val page = Robolectric.buildActivity(ProductFavoriteAc::class.java).setup().get()
        val list = page.findViewById<RecyclerView>(R.id.productfavorite_mRecyclerView)
        // The list fills asynchronously. Waiting for two items makes sure both favourites have
        // loaded.
        idleUntil("favourites") { list.adapter?.itemCount == 2 }

        // newest first: the tea
        list.clickItem(0)
        // Rows are newest first, so the tea added second sits at position 0. Tapping it passes its
        // LinkUrl as PRODUCT_DETAILS_KEY.
        assertEquals("https://detail.tmall.com/item.htm?id=3001", shadowOf(page).nextStartedActivity.getStringExtra("PRODUCT_DETAILS_KEY"))

        // After the manage button, tapping a row checks it instead of opening it.
        page.withText("管理")!!.performClick()
        list.clickItem(0)
        page.findViewById<View>(R.id.product_favorite_tv_cancel).performClick()
        // The cancel shows up in three steps that are waited for separately: the server drops the
        // tea, the toast appears, and the list shrinks to one.
        idleUntil("tea cancelled") { server.favouritesOf("alice").map { it.title } == listOf("Cotton T-shirt") }
        idleUntil("cancel answered") { toastText() == "取消成功" }
        idleUntil("one left") { list.adapter?.itemCount == 1 }

        // The select all box checks the remaining row, and cancel then removes it.
        page.findViewById<View>(R.id.product_collect_cb).performClick()
        page.findViewById<View>(R.id.product_favorite_tv_cancel).performClick()
        idleUntil("all cancelled") { server.favouritesOf("alice").isEmpty() && list.adapter?.itemCount == 0 }
        // The bottom action bar is hidden once nothing is left.
        assertEquals(View.GONE, page.findViewById<View>(R.id.product_favorite_function_ll).visibility)
    }
}
