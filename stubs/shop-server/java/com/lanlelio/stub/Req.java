package com.lanlelio.stub;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

/** One parsed request to the stand-in shop server. */
final class Req {
    final String method;
    /** Path without the leading '/', as the app's ApiService names it. */
    final String path;
    /** The last path segment after a routed prefix (for {dataId}, {str}, {id} paths), else "". */
    String tail = "";
    /** Query parameters (decoded). */
    final JsonObject query;
    /** JSON body (or form fields), empty object when there is none. */
    final JsonObject body;
    /** Query and body together, for endpoints the app calls both ways. */
    final JsonObject params;
    final String token;
    final Map<String, String> headers;
    final ShopStore store;
    final String base;
    ShopStore.User user;
    final Map<String, String> responseHeaders = new LinkedHashMap<>();

    Req(String method, String path, JsonObject query, JsonObject body, String token, Map<String, String> headers,
        ShopStore store, String base) {
        this.method = method;
        this.path = path;
        this.query = query;
        this.body = body;
        this.token = token;
        this.headers = headers;
        this.store = store;
        this.base = base;
        this.params = new JsonObject();
        for (String k : query.keySet()) {
            params.add(k, query.get(k));
        }
        for (String k : body.keySet()) {
            params.add(k, body.get(k));
        }
        this.user = store.userOfToken(token);
    }

    String p(String... keys) {
        return J.any(params, keys);
    }

    String p0(String... keys) {
        String s = p(keys);
        return s == null ? "" : s;
    }

    int page() {
        String s = p("page", "pageIndex", "pageindex", "pageNum", "PageIndex");
        try {
            return s == null ? 1 : Math.max(1, (int) Double.parseDouble(s));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    int pageSize(int def) {
        String s = p("pagesize", "pageSize", "PageSize");
        try {
            return s == null ? def : Math.max(1, (int) Double.parseDouble(s));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    ShopStore.User needUser() {
        if (user == null) {
            throw new ApiError("401", "Login expired, please log in again");
        }
        return user;
    }

    /** A non-200 answer: the envelope carries {@code code} and {@code msg}. */
    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final String code;

        ApiError(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static ApiError fail(String msg) {
        return new ApiError("500", msg);
    }
}
