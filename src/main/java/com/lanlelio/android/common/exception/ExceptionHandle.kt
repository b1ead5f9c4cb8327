/*
 * Turns a thrown error into display text or into a numeric category. handleExceptionMsg cleans up
 * the message, while isExceptionCode passes the error through the private handleExceptionCode and
 * compares the category with the given code.
 */
package com.lanlelio.android.common.exception

import com.google.gson.JsonParseException
import com.hazz.kotlinmvp.net.exception.ApiException
import org.json.JSONException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.text.ParseException

class ExceptionHandle{

    //一定要加@JvmStatic 编译成静态类
    companion object {

        @JvmStatic
        fun handleExceptionMsg(e: Throwable):String{
            // A null message becomes an empty string, and the "java.lang.Throwable:" prefix is
            // removed wherever it appears; if anything here throws, a single space is returned
            // instead.
            try {
                var msg = e.message ?: ""
                msg = msg.replace("java.lang.Throwable:","")
                return msg
            }catch (ex:Exception){
                return " "
            }

        }

        private fun handleExceptionCode(e: Throwable): Int {
            // The first matching branch wins, and any type not listed gets 1002.
            return when(e){
                is UnknownHostException, is SocketTimeoutException, is ConnectException -> 1004   // network error
                is JsonParseException, is JSONException, is ApiException
                    ,is IllegalArgumentException , is ParseException -> 1003   // server / parse error
                is SubscribeException -> 1006   // subscriber error
                else -> 1002   // unknown error
            }
        }

        /**
         * Example: a SocketTimeoutException maps to 1004, so isExceptionCode(e, 1004) is true and
         * isExceptionCode(e, 1002) is false.
         */
        fun isExceptionCode(e: Throwable, code: Int) = handleExceptionCode(e) == code

    }
}
