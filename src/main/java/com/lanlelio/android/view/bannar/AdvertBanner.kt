package com.lanlelio.android.view.bannar

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView

/**
 * A vertical flipper of pages, each page a RecyclerView filled by an [AdvertBannerAdapter]: the
 * current page moves up and out while the next one moves in from below, every [INTERVAL_MS]
 * while scrolling is on ([goScroll] / [pauseScroll]). After the last page comes the first again.
 * With one page nothing moves.
 */
class AdvertBanner @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var adapter: AdvertBannerAdapter<*>? = null

    /** Two pages take turns: one shown, the other bound to the next item before it moves in. */
    private val pages = arrayOf(RecyclerView(context), RecyclerView(context))
    private var shownPage = 0
    private var position = 0

    /** Whether scrolling is on; it pauses while the view is detached. */
    private var scrolling = false

    private val flipRunnable = object : Runnable {
        override fun run() {
            showNext()
            postDelayed(this, INTERVAL_MS)
        }
    }

    init {
        for (page in pages) {
            addView(page, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        }
        pages[1].visibility = View.INVISIBLE
    }

    private fun itemCount(): Int = adapter?.dataList?.size ?: 0

    /** Sets the pages' adapter and shows its first item. */
    fun <T> setBannerAdapter(adapter: AdvertBannerAdapter<T>) {
        this.adapter = adapter
        position = 0
        for (page in pages) {
            page.animate().cancel()
            page.translationY = 0f
        }
        pages[shownPage].visibility = View.VISIBLE
        pages[1 - shownPage].visibility = View.INVISIBLE
        if (itemCount() > 0) {
            bind(pages[shownPage], 0)
        }
    }

    /** Binds [page] to item [position]; the adapter may give the page plain layout params, which this frame takes as its own. */
    private fun bind(page: RecyclerView, position: Int) {
        adapter?.setViewSource(page, position)
        page.layoutParams = generateLayoutParams(page.layoutParams)
    }

    /** Starts (or restarts) flipping when there is more than one item. */
    fun goScroll() {
        scrolling = true
        removeCallbacks(flipRunnable)
        if (itemCount() > 1) {
            postDelayed(flipRunnable, INTERVAL_MS)
        }
    }

    /** Stops flipping. */
    fun pauseScroll() {
        scrolling = false
        removeCallbacks(flipRunnable)
    }

    private fun showNext() {
        val count = itemCount()
        if (count <= 1 || height == 0) return
        position = (position + 1) % count
        val current = pages[shownPage]
        val next = pages[1 - shownPage]
        bind(next, position)
        next.translationY = height.toFloat()
        next.visibility = View.VISIBLE
        current.animate().translationY(-height.toFloat()).setDuration(ANIMATION_MS).withEndAction {
            current.visibility = View.INVISIBLE
            current.translationY = 0f
        }.start()
        next.animate().translationY(0f).setDuration(ANIMATION_MS).start()
        shownPage = 1 - shownPage
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (scrolling) goScroll()
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(flipRunnable)
        super.onDetachedFromWindow()
    }

    companion object {
        private const val INTERVAL_MS = 3000L
        private const val ANIMATION_MS = 500L
    }
}
