/*
 * Declares an empty class with no properties, constructor parameters or behavior.
 */
package com.lanlelio.android.mvp.model.bean.responsebean

class ForGetPwdResponse
