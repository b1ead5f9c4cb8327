/*
 * Empty open class with no members, extended by AreaInfosMobileBean.
 */
package com.lanlelio.android.mvp.model.bean.responsebean

open class BaseData
