package com.lanlelio.android

import android.os.Looper
import com.lanlelio.android.utils.Preference
import com.lanlelio.android.utils.SpUtils
import com.lanlelio.stub.LegacyAccountApi
import com.lanlelio.stub.ShopServer
import com.umeng.message.MsgConstant
import org.junit.After
import org.junit.Assert.fail
import org.greenrobot.eventbus.EventBus
import org.junit.Before
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * What every app test shares: a fresh shop-server stand-in on this machine, with the app pointed
 * at it through the "lanlelio.baseUrl" setting that RetrofitManager reads, and a fresh app state:
 * Preference holds its SharedPreferences and EventBus its subscribers in statics, which outlive a
 * test's application. The push SDK's alias addresses (its MsgConstant settings) point at the push service's
 * stand-in that the server holds as well.
 */
abstract class AppTestSupport {

    lateinit var server: ShopServer

    @Before
    fun startServer() {
        Preference.clearPreference()
        EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
        server = ShopServer.start(0)
        System.setProperty("lanlelio.baseUrl", server.baseUrl())
        // The older screens encrypt passwords with the server's RSA key, here the stand-in's.
        System.setProperty("lanlelio.rsaKey", LegacyAccountApi.publicKeyXml())
        // The push SDK's alias requests go to the push service's stand-in, never to the outside service.
        MsgConstant.ALIAS_ENDPOINT = server.baseUrl() + "push/alias"
        MsgConstant.DELETE_ALIAS_ENDPOINT = server.baseUrl() + "push/alias/delete"
    }

    @After
    fun stopServer() {
        System.clearProperty("lanlelio.baseUrl")
        System.clearProperty("lanlelio.rsaKey")
        server.stop()
    }

    /** Logs [userName] in the way a login leaves the app: with the server's token stored as TOKEN. */
    fun logIn(userName: String) {
        SpUtils.put("TOKEN", server.tokenFor(userName))
    }

    /** Runs the main looper (and its delayed tasks) until [done] holds; the server answers on other threads. */
    fun idleUntil(what: String, timeoutMillis: Long = 10000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMillis
        while (!done()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
    }
}
