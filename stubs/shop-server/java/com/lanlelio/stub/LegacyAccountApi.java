package com.lanlelio.stub;

import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;

/**
 * The older API's account paths (older log-in, register and third-party screens), on the same
 * users as the current API; a log-in sets the same login cookie. Passwords sent to log in or bind
 * come RSA-encrypted (PKCS#1 v1.5, base64) with this server's public key, {@link #publicKeyXml()},
 * which the app is given through the setting "lanlelio.rsaKey" as it is given the server's address;
 * a registering password comes as typed. Outside accounts (type 7 WeChat: the authorization code,
 * sent as openid; type 3 Facebook: the access token, sent as oauthtoken) are the same bindings the
 * current API's third-party log-in keeps (User.wechatId, User.facebookId).
 *
 * Paths (form fields; codes other than 1 are each path's own):
 *   User/CheckUserNameOrEmail   usernameoremail: 1 the account exists, 0 it does not, 2 empty
 *   User/LogOn                  userName, password: the UserInfo; 2 empty, 3 wrong name or password
 *   User/Register               email, userName, password: the UserInfo; 21 bad e-mail, 22 e-mail taken,
 *                               23 bad user name (4-16 GBK bytes), 24 name taken, 25 bad password
 *   User/ForgotPassword         emailOrName: 1 a reset code e-mailed; 3 empty, 2 no such user, 6 no such e-mail,
 *                               4 the account has no e-mail
 *   User/UnionLogon             type, openid, oauthtoken: the UserInfo of the bound account; 2 none bound, 6 bad type
 *   User/UnionLogonRegister     type, openid, oauthtoken, nikeName, email: a new account bound to it;
 *                               2 already bound, 3 bad type
 *   User/BindOAuthUserLogin     the same + loginUserName, password: binds it to that account and logs it in;
 *                               2 either side bound already, 4 wrong password, 5 no such account, 6 bad type
 *   User/GetUserRegistrationID * registrationId: keeps the device's push id for the user
 */
public final class LegacyAccountApi {
    private static final KeyPair KEYS = newKeyPair();
    private static final Charset GBK = Charset.forName("GBK");

    private LegacyAccountApi() {
    }

    static void register(ShopServer s) {
        ShopStore store = s.store();
        Map<String, String> registrationIds = new LinkedHashMap<>();

        s.onLegacy("User/CheckUserNameOrEmail", r -> {
            String name = r.p0("usernameoremail").trim();
            if (name.isEmpty()) {
                throw LegacyApi.status(2, "empty");
            }
            if (store.findByAccount(name) == null) {
                throw LegacyApi.status(0, "no such account");
            }
            return null;
        });
        s.onLegacy("User/LogOn", r -> {
            String name = r.p0("userName").trim();
            String password = decrypt(r.p0("password"));
            if (name.isEmpty() || r.p0("password").isEmpty()) {
                throw LegacyApi.status(2, "empty");
            }
            ShopStore.User u = store.findByAccount(name);
            if (u == null || password == null || !u.password.equals(password)) {
                throw LegacyApi.status(3, "wrong user name or password");
            }
            LegacyApi.logIn(r, u);
            return userInfo(store, u);
        });
        s.onLegacy("User/Register", r -> {
            String email = r.p0("email").trim();
            String name = r.p0("userName").trim();
            String password = r.p0("password");
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                throw LegacyApi.status(21, "bad e-mail");
            }
            if (store.findByEmail(email) != null) {
                throw LegacyApi.status(22, "e-mail taken");
            }
            int length = name.getBytes(GBK).length;
            if (length < 4 || length > 16 || name.contains("@")) {
                throw LegacyApi.status(23, "bad user name");
            }
            if (store.findByAccount(name) != null) {
                throw LegacyApi.status(24, "user name taken");
            }
            if (!password.matches("[A-Za-z0-9]{6,20}")) {
                throw LegacyApi.status(25, "bad password");
            }
            ShopStore.User u = store.addUser(name, email, "", "", password);
            LegacyApi.logIn(r, u);
            return userInfo(store, u);
        });
        s.onLegacy("User/ForgotPassword", r -> {
            String name = r.p0("emailOrName").trim();
            if (name.isEmpty()) {
                throw LegacyApi.status(3, "empty");
            }
            ShopStore.User u = store.findByAccount(name);
            if (u == null) {
                throw name.contains("@") ? LegacyApi.status(6, "no such e-mail") : LegacyApi.status(2, "no such user");
            }
            if (u.email.isEmpty()) {
                throw LegacyApi.status(4, "the account has no e-mail");
            }
            // the code the current API's ResetPassword takes
            AccountApi.newEmailCode(store, u.email).purpose = "pwd";
            return null;
        });

        s.onLegacy("User/UnionLogon", r -> {
            ShopStore.User u = boundUser(store, r, 6);
            if (u == null) {
                throw LegacyApi.status(2, "no account bound");
            }
            LegacyApi.logIn(r, u);
            return userInfo(store, u);
        });
        s.onLegacy("User/UnionLogonRegister", r -> {
            if (boundUser(store, r, 3) != null) {
                throw LegacyApi.status(2, "already bound");
            }
            String email = r.p0("email").trim();
            String name = r.p0("nikeName").replaceAll("\\s", "");
            ShopStore.User u = store.addUser(AccountApi.freeName(store, name.isEmpty() ? (facebook(r) ? "fb" : "wx") + outsideId(r) : name),
                    store.findByEmail(email) == null ? email : "", "", "", "");
            bind(r, u);
            LegacyApi.logIn(r, u);
            return userInfo(store, u);
        });
        s.onLegacy("User/BindOAuthUserLogin", r -> {
            ShopStore.User bound = boundUser(store, r, 6);
            ShopStore.User u = store.findByAccount(r.p0("loginUserName").trim());
            if (u == null) {
                throw LegacyApi.status(5, "no such account");
            }
            String password = decrypt(r.p0("password"));
            if (password == null || !u.password.equals(password)) {
                throw LegacyApi.status(4, "wrong password");
            }
            if (bound != null || !(facebook(r) ? u.facebookId : u.wechatId).isEmpty()) {
                throw LegacyApi.status(2, "already bound");
            }
            bind(r, u);
            LegacyApi.logIn(r, u);
            return userInfo(store, u);
        });

        s.onLegacy("User/GetUserRegistrationID", LegacyApi.auth(r -> {
            registrationIds.put(r.user.userName, r.p0("registrationId"));
            return null;
        }));
    }

    /** The older screens' UserInfo of {@code u}. */
    static JsonObject userInfo(ShopStore store, ShopStore.User u) {
        int cartNum = 0;
        for (ShopStore.CartItem c : store.cart(u.userName)) {
            cartNum += c.quantity;
        }
        return J.obj("UserId", UUID.nameUUIDFromBytes(u.userName.getBytes(StandardCharsets.UTF_8)).toString(),
                "NickName", u.nickName, "Email", u.email, "AvatarUrl", u.avatarUrl, "Balance", u.balance,
                "Integration", u.points, "CartNum", cartNum, "UserGroup", 0, "IsApproved", true,
                "EnableCheckIn", store.checkInDays(u.userName).contains(ShopStore.now().substring(0, 10)) ? "" : "1");
    }

    /** This server's RSA public key as .NET writes it: &lt;RSAKeyValue&gt;&lt;Modulus&gt;..&lt;/Modulus&gt;&lt;Exponent&gt;..&lt;/Exponent&gt;&lt;/RSAKeyValue&gt;. */
    public static String publicKeyXml() {
        RSAPublicKey key = (RSAPublicKey) KEYS.getPublic();
        return "<RSAKeyValue><Modulus>" + base64(key.getModulus()) + "</Modulus><Exponent>"
                + base64(key.getPublicExponent()) + "</Exponent></RSAKeyValue>";
    }

    /** The outside account the request names: WeChat's code (openid) or Facebook's token (oauthtoken). */
    private static String outsideId(Req r) {
        return facebook(r) ? r.p0("oauthtoken").trim() : r.p0("openid", "oauthid").trim();
    }

    private static boolean facebook(Req r) {
        return "3".equals(r.p0("type").trim());
    }

    /** The account the request's outside account is bound to, or null; {@code badType}: the refusal of another type. */
    private static ShopStore.User boundUser(ShopStore store, Req r, int badType) {
        String type = r.p0("type").trim();
        String id = outsideId(r);
        if (!("3".equals(type) || "7".equals(type)) || id.isEmpty()) {
            throw LegacyApi.status(badType, "unsupported account type");
        }
        for (ShopStore.User u : new ArrayList<>(store.users.values())) {
            if (id.equals(facebook(r) ? u.facebookId : u.wechatId)) {
                return u;
            }
        }
        return null;
    }

    private static void bind(Req r, ShopStore.User u) {
        if (facebook(r)) {
            u.facebookId = outsideId(r);
        } else {
            u.wechatId = outsideId(r);
        }
    }

    /** The text the app encrypted with {@link #publicKeyXml()}, or null when it is no such text. */
    private static String decrypt(String sent) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, KEYS.getPrivate());
            return new String(cipher.doFinal(Base64.getDecoder().decode(sent.trim())), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    private static String base64(BigInteger n) {
        byte[] b = n.toByteArray();
        int skip = b.length > 1 && b[0] == 0 ? 1 : 0;
        byte[] unsigned = new byte[b.length - skip];
        System.arraycopy(b, skip, unsigned, 0, unsigned.length);
        return Base64.getEncoder().encodeToString(unsigned);
    }

    private static KeyPair newKeyPair() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            return generator.generateKeyPair();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** For tests: the e-mail addresses password-reset codes were sent to, oldest first. */
    public static List<String> resetMails(ShopServer s) {
        List<String> to = new ArrayList<>();
        synchronized (s.store()) {
            for (ShopStore.Code c : s.store().emailCodes.values()) {
                if ("pwd".equals(c.purpose)) {
                    to.add(c.target);
                }
            }
        }
        return to;
    }

    /** A password the app encrypted with this server's key, or null (for the other older paths that take one). */
    static String decryptPassword(String sent) {
        return decrypt(sent);
    }
}
