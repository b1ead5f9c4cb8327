/*
 * Declares an empty class with no properties, constructor parameters or members.
 */
package com.lanlelio.android.mvp.model.bean.responsebean

class NewsResponse
