/*
 * Hosts the shopping cart screen by placing a ShopCarFragment, created with the "ProductDetails"
 * argument, into the shopcart_fr container.
 */
package com.lanlelio.android.mvp.ui.activity

import android.os.Bundle

import com.lanlelio.android.R
import com.lanlelio.android.mvp.base.MvcActivity
import com.lanlelio.android.mvp.ui.fragment.shopcart.ShopCarFragment

/**
 * @desc  购物车页面
 */
class ShopCartAc : MvcActivity(){
    override fun getLayoutId(): Int {
        return R.layout.activity_shopcart
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The null check stops a second fragment being added if the fragment manager already holds
        // one in that container.
        if (supportFragmentManager.findFragmentById(R.id.shopcart_fr) == null) {
            supportFragmentManager.beginTransaction().add(R.id.shopcart_fr, ShopCarFragment.getInstance("ProductDetails")).commitAllowingStateLoss()
        }

    }
}
