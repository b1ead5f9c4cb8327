/*
 * Holds one sensitive phrase and hands it out in lower case.
 */
package com.lanlelio.android.model;

import android.annotation.SuppressLint;

import java.io.Serializable;

/**
 * 敏感字词模型
 */
public class ResultSensitiveWords implements Serializable {
    private static final long serialVersionUID = 1L;
    /** 敏感字词 */
    private String Phrase;

    /**   
     * 获取敏感词汇（小写）
     * @return phrase  
     */
    @SuppressLint("DefaultLocale")
    public String getPhrase() {
        
        // Lowercases on each read using the default locale; throws NullPointerException if no
        // phrase was set.
        return Phrase.toLowerCase();
    }

    /**   
     * 设置敏感词汇
     * @param phrase 要设置的 phrase   
     */
    public void setPhrase(String phrase) {
        Phrase = phrase;
    }

}
