/*
 * Each callback runs the Fragment step first and then hands the same arguments to the presenter.
 * The presenter is reached only through a cast to BasePresenter, so getP must return one.
 */
package com.lanlelio.android.mvp.base

import android.content.Intent
import android.os.Bundle

/**
 * MvcFragment with a presenter: getP() builds it on first use, and the fragment's lifecycle is
 * forwarded to it as MvpActivity does for activities.
 */
abstract class MvpFragment<P> : MvcFragment() {

    val presenter: P by lazy {
        getP()
    }

    abstract fun getP(): P

    /**
     * A presenter that is not a BasePresenter makes this cast throw ClassCastException, first in
     * onCreate.
     */
    private val basePresenter: BasePresenter<*, *>
        get() = presenter as BasePresenter<*, *>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is the first read of presenter, so getP runs here, before onCreateView has built
        // the fragment's views.
        basePresenter.onCreate(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        basePresenter.onStart()
    }

    override fun onResume() {
        super.onResume()
        basePresenter.onResume()
    }

    override fun onPause() {
        super.onPause()
        basePresenter.onPause()
    }

    override fun onStop() {
        super.onStop()
        basePresenter.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        basePresenter.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        basePresenter.onActivityResult(requestCode, resultCode, data)
    }
}
