package com.lanlelio.android.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.FacebookSdk
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult

/**
 * Facebook sign-in. Call [initFaceBook] with the listener, start with [faceBookLogin], and pass
 * the activity results on through [setOnActivityResult]; that is what fires the listener.
 */
class FaceBookLoginManager private constructor() {

    private val callbackManager: CallbackManager = CallbackManager.Factory.create()

    /**
     * Initializes the SDK if that has not happened yet and routes sign-in results to [listener]
     * (the last one given wins).
     */
    fun initFaceBook(context: Context?, listener: OnLoginSuccessListener) {
        if (!FacebookSdk.isInitialized() && context != null) {
            @Suppress("DEPRECATION")
            FacebookSdk.sdkInitialize(context.applicationContext)
        }
        LoginManager.getInstance().registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(result: LoginResult) {
                listener.onSuccess(result)
            }

            override fun onCancel() {
                listener.onCancel()
            }

            override fun onError(error: FacebookException) {
                listener.onError(error)
            }
        })
    }

    /** Opens the Facebook sign-in for the public profile; [context] must be an Activity. */
    fun faceBookLogin(context: Context?) {
        LoginManager.getInstance().logInWithReadPermissions(context as Activity, listOf("public_profile"))
    }

    fun setOnActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        callbackManager.onActivityResult(requestCode, resultCode, data)
    }

    interface OnLoginSuccessListener {
        fun onSuccess(result: LoginResult)
        fun onError(ex: FacebookException)
        fun onCancel() {}
    }

    companion object {
        @Volatile
        private var instance: FaceBookLoginManager? = null

        @JvmStatic
        fun getInstance(): FaceBookLoginManager =
                instance ?: synchronized(this) {
                    instance ?: FaceBookLoginManager().also { instance = it }
                }
    }
}
