package com.lanlelio.android.util.crypto;

import android.util.Base64;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;

/**
 * RSA for the passwords the older screens send: the server's key comes as .NET XML
 * (&lt;RSAKeyValue&gt;&lt;Modulus&gt;base64&lt;/Modulus&gt;&lt;Exponent&gt;base64&lt;/Exponent&gt;&lt;/RSAKeyValue&gt;),
 * and the text is encrypted with PKCS#1 v1.5 padding, as .NET's RSACryptoServiceProvider decrypts it.
 */
public class RsaUtil {

    /**
     * The server's key: the one the setting "lanlelio.rsaKey" holds when set (as "lanlelio.baseUrl"
     * names the server the app talks to), else {@code xml}.
     */
    public static PublicKey parsePublicKey(String xml) {
        xml = System.getProperty("lanlelio.rsaKey", xml);
        BigInteger modulus = new BigInteger(1, Base64.decode(element(xml, "Modulus"), Base64.DEFAULT));
        BigInteger exponent = new BigInteger(1, Base64.decode(element(xml, "Exponent"), Base64.DEFAULT));
        try {
            return KeyFactory.getInstance("RSA").generatePublic(new RSAPublicKeySpec(modulus, exponent));
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException("not an RSA public key: " + xml, e);
        }
    }

    /** The UTF-8 text encrypted with the key, in base64. */
    public static String encrypt(String text, PublicKey key) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String element(String xml, String name) {
        int start = xml.indexOf("<" + name + ">") + name.length() + 2;
        return xml.substring(start, xml.indexOf("</" + name + ">", start));
    }
}
