/*
 * Merges a product details response with its price reasons response by storing the second in the
 * first's mPriceReasonsResponse and returning that same mutated details object.
 */
package com.lanlelio.android.rx.function

import android.os.Build
import androidx.annotation.RequiresApi

import com.lanlelio.android.mvp.model.bean.responsebean.PriceReasonsResponse
import com.lanlelio.android.mvp.model.bean.responsebean.ProductDetailsResponse

import io.reactivex.functions.BiFunction

@RequiresApi(Build.VERSION_CODES.N)
class FunctionProductDetail2 : BiFunction<ProductDetailsResponse, PriceReasonsResponse, ProductDetailsResponse> {
    override fun apply(t1: ProductDetailsResponse, t2: PriceReasonsResponse): ProductDetailsResponse {
        t1.mPriceReasonsResponse = t2
        return t1
    }
}
