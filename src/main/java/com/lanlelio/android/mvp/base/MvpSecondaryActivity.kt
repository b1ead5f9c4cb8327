/*
 * Each activity callback runs the MvcActivity step first and then passes the same arguments to the
 * presenter. The presenter is reached through a cast to BasePresenter, so getP must return one or
 * onCreate fails. The call forwarded from onCreate is the first read of presenter, so that is
 * where getP builds it.
 */
package com.lanlelio.android.mvp.base

import android.content.Intent
import android.os.Bundle
import android.os.PersistableBundle

/**
 * MvpActivity's presenter plumbing without its clipboard product popup, for secondary screens
 * (login, register, password) where that popup must not appear.
 */
abstract class MvpSecondaryActivity<P> : MvcActivity() {

    val presenter: P by lazy {
        getP()
    }

    abstract fun getP(): P

    private val basePresenter: BasePresenter<*, *>
        get() = presenter as BasePresenter<*, *>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        basePresenter.onCreate(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        basePresenter.onStart()
    }

    /**
     * Only activities restart, so the presenter hears this between onStop and the next onStart.
     */
    override fun onRestart() {
        super.onRestart()
        basePresenter.onRestart()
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

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The system calls this form for an ordinary activity, so the presenter hears of it here.
        basePresenter.onSaveInstanceState(outState, PersistableBundle())
    }

    /**
     * The system calls this form only for activities whose persistable mode is
     * persistAcrossReboots; outPersistentState is then the bundle the system keeps.
     */
    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        super.onSaveInstanceState(outState, outPersistentState)
        basePresenter.onSaveInstanceState(outState, outPersistentState)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        basePresenter.onActivityResult(requestCode, resultCode, data)
    }
}
