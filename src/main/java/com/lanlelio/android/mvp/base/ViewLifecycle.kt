package com.lanlelio.android.mvp.base

import android.content.Intent
import android.os.Bundle
import android.os.PersistableBundle

/**
 * Lifecycle hooks of the view (activity or fragment) a presenter serves. MvpActivity,
 * MvpSecondaryActivity and MvpFragment forward their own callbacks here; a presenter overrides the
 * ones it needs.
 */
open class ViewLifecycle {

    open fun onCreate(savedInstanceState: Bundle?) {
    }

    open fun onStart() {
    }

    open fun onRestart() {
    }

    open fun onResume() {
    }

    open fun onPause() {
    }

    open fun onStop() {
    }

    open fun onDestroy() {
    }

    open fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
    }

    open fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }
}
