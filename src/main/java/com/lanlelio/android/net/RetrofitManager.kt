package com.lanlelio.android.net

import com.lanlelio.android.api.ApiService
import com.lanlelio.android.api.UrlConstant
import com.lanlelio.android.utils.SpUtils
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The one HTTP entry point: a Retrofit ApiService with Gson bodies and RxJava2 Observables.
 *
 * The server is the system property "lanlelio.baseUrl" when set, else UrlConstant.BASE_URL. The
 * service is built on first use and built again whenever that address changes.
 */
object RetrofitManager {

    private var mBaseUrl: String? = null
    private var mService: ApiService? = null

    /**
     * Every request carries the stored login token as the ".aspnetform" cookie, the way WebViewAc
     * hands it to its pages. The token is read per request, so a new login applies at once.
     */
    private val tokenInterceptor = Interceptor { chain ->
        val request = chain.request().newBuilder()
                .addHeader("Cookie", ".aspnetform=" + SpUtils.get("TOKEN", "").toString())
                .build()
        chain.proceed(request)
    }

    @JvmStatic
    @Synchronized
    fun getService(): ApiService {
        val baseUrl = getBaseUrl()
        var service = mService
        if (service == null || baseUrl != mBaseUrl) {
            val client = OkHttpClient.Builder()
                    .addInterceptor(tokenInterceptor)
                    .build()
            service = Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(ApiService::class.java)
            mService = service
            mBaseUrl = baseUrl
        }
        return service!!
    }

    /**
     * The ApiService paths are relative, so Retrofit needs the address to end with "/". The older
     * screens' RequestManager posts to this address too.
     */
    @JvmStatic
    fun getBaseUrl(): String {
        val url = System.getProperty("lanlelio.baseUrl") ?: UrlConstant.BASE_URL
        return if (url.endsWith("/")) url else "$url/"
    }
}
