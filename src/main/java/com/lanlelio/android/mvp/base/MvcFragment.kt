package com.lanlelio.android.mvp.base

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import com.lanlelio.android.common.extensions.startJsWebViewAc
import com.lanlelio.android.mvp.ui.activity.LoginActivity
import com.lanlelio.android.rx.transformer.EmptyTransformer
import com.lanlelio.android.rx.transformer.ProgressTransformer
import com.lanlelio.android.utils.SpUtils
import com.trello.rxlifecycle2.components.support.RxFragment
import io.reactivex.ObservableTransformer

/**
 * Fragment flavour of MvcActivity: inflates getLayoutId() into mContentView, then runs initView and
 * addListener. onLazyLoadOnce runs once per created view, the first time the view exists while the
 * fragment is visible to the user (a ViewPager page becomes visible through setUserVisibleHint).
 */
abstract class MvcFragment : RxFragment(), View.OnClickListener {

    /** The inflated root of getLayoutId(); null until onCreateView. */
    var mContentView: View? = null

    private var mLazyLoaded = false

    @LayoutRes
    abstract fun getLayoutId(): Int

    abstract fun initView(savedInstanceState: Bundle?, rootView: View)

    open fun addListener() {
    }

    open fun onLazyLoadOnce() {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mContentView = inflater.inflate(getLayoutId(), container, false)
        return mContentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(savedInstanceState, view)
        addListener()
        lazyLoad()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        lazyLoad()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // A view made again later loads its data again.
        mLazyLoaded = false
        mContentView = null
    }

    private fun lazyLoad() {
        if (!mLazyLoaded && mContentView != null && userVisibleHint) {
            mLazyLoaded = true
            onLazyLoadOnce()
        }
    }

    override fun onClick(v: View?) {
    }

    /**
     * Shown through the host's MvcActivity toast, so fragments and activities look the same. An
     * empty message shows nothing.
     */
    fun showToast(msg: String) {
        val host = activity ?: return
        if (host is MvcActivity) {
            host.showToast(msg)
        } else if (msg.isNotEmpty()) {
            Toast.makeText(host, msg, Toast.LENGTH_SHORT).show()
        }
    }

    fun forward(cls: Class<*>) {
        forward(Intent(activity, cls))
    }

    /**
     * The keyboard is closed before leaving, so it does not stay open over the next screen.
     */
    fun forward(intent: Intent) {
        closeKeyBoard()
        startActivity(intent)
    }

    fun forwardIsLogin(cls: Class<*>) {
        if (isLogin(this)) {
            forward(cls)
        } else {
            startLogin(this)
        }
    }

    /**
     * Closes the host activity, e.g. when the fragment was opened without the arguments it needs.
     */
    fun backward() {
        closeKeyBoard()
        activity?.finish()
    }

    /**
     * Any non-empty stored TOKEN counts as logged in, as in MvcActivity.isLogin.
     */
    fun isLogin(fragment: Fragment): Boolean {
        return SpUtils.get("TOKEN", "").toString().isNotEmpty()
    }

    fun startLogin(fragment: Fragment) {
        fragment.startActivity(Intent(fragment.activity, LoginActivity::class.java))
    }

    /**
     * Opens the customer service chat through the host MvcActivity, which sends logged-out users
     * to login first.
     */
    fun startServiceIm(fragment: Fragment) {
        (fragment.activity as? MvcActivity)?.startServiceIm()
    }

    fun startJsWebViewAc(title: String, url: String, type: Int = 0) {
        startJsWebViewAc(this, title, url, type)
    }

    fun startJsWebViewAc(fragment: Fragment, title: String, url: String, type: Int = 0) {
        fragment.activity?.startJsWebViewAc(title, url, type)
    }

    fun closeKeyBoard() {
        val view = activity?.window?.peekDecorView()
        if (view != null) {
            val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
            imm?.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    open fun <VT> getProgressTransformer(): ObservableTransformer<VT, VT> {
        return ProgressTransformer<VT>(requireActivity())
    }

    open fun <VT> getSmartRefreshTransformer(): ObservableTransformer<VT, VT> {
        return EmptyTransformer<VT>()
    }

    open fun <VT> getMultipleStatusViewTransformer(): ObservableTransformer<VT, VT> {
        return EmptyTransformer<VT>()
    }
}
