package com.lanlelio.stub;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the push service's alias endpoints (Umeng push, an outside service): the served push SDK posts
 * {"alias": ..., "type": ...} as JSON to the addresses in its com.umeng.message.MsgConstant (ALIAS_ENDPOINT and
 * DELETE_ALIAS_ENDPOINT), which the tests point at push/alias and push/alias/delete here, with the device_token
 * the push service registered the device under. It keeps the bound aliases ("type:alias") and answers as the SDK
 * reads it: {"success": "ok", "interval": 0}, or "fail" for a device that was never registered.
 */
final class PushAliasServer {
    private final Set<String> aliases = new LinkedHashSet<>();

    void serve(HttpExchange ex) throws IOException {
        try {
            JsonObject body = JsonParser.parseString(new String(ShopServer.readAll(ex.getRequestBody()), StandardCharsets.UTF_8)).getAsJsonObject();
            String answer;
            if (!body.has("alias") || J.str(body, "device_token").isEmpty()) {
                // The SDK sends no alias for a device the push service has not registered.
                answer = "{\"success\":\"fail\",\"msg\":\"the device is not registered\"}";
            } else {
                String alias = J.str(body, "type") + ":" + J.str(body, "alias");
                synchronized (aliases) {
                    if (ex.getRequestURI().getPath().endsWith("/delete")) {
                        aliases.remove(alias);
                    } else {
                        aliases.add(alias);
                    }
                }
                answer = "{\"success\":\"ok\",\"interval\":0}";
            }
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().add("Content-Type", "application/json");
            ex.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        } finally {
            ex.close();
        }
    }

    /** The bound aliases, "type:alias". */
    List<String> aliases() {
        synchronized (aliases) {
            return new ArrayList<>(aliases);
        }
    }
}
