/*
 * Declares a request type with no fields of its own, so everything it carries comes from
 * BaseRequest.
 */
package com.lanlelio.android.mvp.model.bean.requestbean

class ProductTopticListRequest() : BaseRequest()
