/*
 * Masks characters 4 through 7 of an account string and keeps its length.
 */
package com.lanlelio.android.utils

/**
 * @description: 用户帐户处理
 */
object DealAccountUtil {
    /**
     * 将用户帐户第4至7位替换为*
     */
    fun dealAccount(account: String) : String{
        if(account.isEmpty()){
            return ""
        }
        val length =  account.length
        val stringBuffer = StringBuffer()
        val charArray = account.toCharArray()
        for (i in 0 until length){
            // Indexes 3 to 6 become "*": "abcdefghij" gives "abc****hij", "abcde" gives "abc**",
            // and accounts shorter than four characters stay unchanged.
            if(3>i||6<i){
                stringBuffer.append(charArray[i])
            }else{
                stringBuffer.append("*")
            }
        }
        return stringBuffer.toString()
    }
}
