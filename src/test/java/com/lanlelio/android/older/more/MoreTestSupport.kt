package com.lanlelio.android.older.more

import android.app.Dialog
import android.view.View
import android.widget.TextView
import com.handmark.pulltorefresh.library.PullToRefreshListView
import com.lanlelio.android.AppTestSupport
import com.lanlelio.android.R
import com.lanlelio.android.model.CountryInfo
import com.lanlelio.android.older.orders.older
import com.lanlelio.android.older.orders.resultAs
import com.lanlelio.android.util.UserManager
import com.lanlelio.android.shop.pullUp
import org.robolectric.shadows.ShadowDialog

/** The text of the older screens' latest dialog (DialogUtils' CommonTipsDialog), or null. */
fun dialogText(): String? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
        ?.findViewById<TextView>(R.id.dialog_thirdbind_tv_content)?.text?.toString()

/** Taps the confirm button of that dialog. */
fun Dialog.confirm() = findViewById<TextView>(R.id.dialog_thirdbind_tv_ok).performClick()

/** Scrolls the list to its last row and drags past it (the load-more gesture). */
fun PullToRefreshListView.pullUpAtEnd() {
    refreshableView.setSelection(refreshableView.count - 1)
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1800, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1080, 1800)
    pullUp(this)
}

/** Caches the server's countries the way the older start screen does with its "data/country" answer. */
fun AppTestSupport.cacheCountries() = UserManager.putCache("CountryList", older("data/country").resultAs<ArrayList<CountryInfo>>(), false)
