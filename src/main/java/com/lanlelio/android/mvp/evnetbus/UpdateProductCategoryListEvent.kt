package com.lanlelio.android.mvp.evnetbus

//更新商品列表分类
class UpdateProductCategoryListEvent(var mSortBy: String = "sa",
        var mSortByStr: String = "销量升序")
