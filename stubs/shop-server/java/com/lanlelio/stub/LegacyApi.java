package com.lanlelio.stub;

import com.google.gson.JsonObject;

/**
 * The older API of the stand-in shop server: the "Ctrl/Action" paths the older Java screens post
 * form fields to, registered with ShopServer.onLegacy by the Legacy*Api classes and answered in
 * that API's envelope {"Status":{"Code","StatusText","Message"},"Result":...}. Code 1 is success;
 * other codes are each endpoint's own, -1 means not logged in and 99 an unknown error. They work
 * on the same ShopStore as the current API, and the login cookie is the same ".aspnetform" token.
 */
final class LegacyApi {
    private LegacyApi() {
    }

    /** A refusal: the envelope carries {@code code}, {@code message} and, if given, a Result. */
    static final class Status extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;
        final transient Object result;

        Status(int code, String message, Object result) {
            super(message);
            this.code = code;
            this.result = result;
        }
    }

    static Status status(int code, String message) {
        return new Status(code, message, null);
    }

    static Status status(int code, String message, Object result) {
        return new Status(code, message, result);
    }

    /** A route that answers code -1 unless the request carries a valid login cookie. */
    static ShopServer.Route auth(ShopServer.Route route) {
        return r -> {
            if (r.user == null) {
                throw status(-1, "not logged in");
            }
            return route.handle(r);
        };
    }

    /** Logs {@code u} in: the answer sets the login cookie the older client keeps. */
    static void logIn(Req r, ShopStore.User u) {
        r.responseHeaders.put("Set-Cookie", ".aspnetform=" + r.store.issueToken(u) + "; path=/");
    }

    static ShopServer.Route envelope(ShopServer.Route route) {
        return r -> {
            try {
                return answer(1, "", route.handle(r));
            } catch (Status s) {
                return answer(s.code, s.getMessage(), s.result);
            } catch (Req.ApiError e) {
                return answer("401".equals(e.code) ? -1 : 99, e.getMessage(), null);
            }
        };
    }

    private static JsonObject answer(int code, String message, Object result) {
        return J.obj("Status", J.obj("Code", code, "StatusText", code == 1 ? "success" : "fail", "Message", message),
                "Result", result);
    }
}
