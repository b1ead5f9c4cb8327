/*
 * Empty serializable base for request objects.
 */
package com.lanlelio.android.mvp.base

import java.io.Serializable

open class BaseRequestBean: Serializable{

}
