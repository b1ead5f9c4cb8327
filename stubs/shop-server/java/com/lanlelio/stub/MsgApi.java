package com.lanlelio.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static com.lanlelio.stub.ShopServer.auth;

/**
 * Customer-service consult threads of the stand-in shop server (seed "consults", kept in the seed copy this
 * server owns): UserStatus 1 = a reply the user has not read; reading the thread clears it.
 */
final class MsgApi {
    private MsgApi() {
    }

    static void register(ShopServer s) {
        ShopStore store = s.store();

        s.on("my/napi/message/GetTopicsList", auth(r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : consultsOf(store, r.user.userName)) {
                JsonArray msgs = J.array(c, "MessageList");
                list.add(0, J.obj("ConsultingType", J.integer(c, "ConsultingType", 0), "ConsultingTypeDes", J.str(c, "ConsultingTypeDes"),
                        "DateCreated", J.str(c, "DateCreated"), "Id", J.integer(c, "Id", 0),
                        "LastMessage", msgs.size() == 0 ? "" : J.str(msgs.get(msgs.size() - 1).getAsJsonObject(), "Content"),
                        "ObjectId", J.str(c, "ObjectId"), "Title", J.str(c, "Title"), "UserStatus", J.integer(c, "UserStatus", 0)));
            }
            return J.obj("List", ShopApi.page(list, r.page(), r.pageSize(15)), "TotalRecord", list.size());
        }));
        s.on("my/napi/message/GetConsultDetail", auth(r -> {
            JsonObject c = consult(store, r);
            c.addProperty("UserStatus", 0);
            JsonObject detail = c.deepCopy();
            detail.remove("Owner");
            detail.remove("Id");
            return J.obj("Detail", detail);
        }));
        s.on("my/napi/message/AddConsult", auth(r -> {
            if (r.p0("Content").trim().isEmpty()) {
                throw Req.fail("Please enter a message");
            }
            JsonObject c = consult(store, r);
            JsonObject m = J.obj("Content", r.p0("Content"), "DateReplied", ShopStore.now(), "Direction", 0,
                    "DirectionDes", "User", "Face", "", "UserName", r.user.userName);
            J.array(c, "MessageList").add(m);
            JsonObject answer = m.deepCopy();
            answer.addProperty("IsSuccess", true);
            return answer;
        }));
    }

    static List<JsonObject> consultsOf(ShopStore store, String userName) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement e : J.array(store.seed, "consults")) {
            if (userName.equalsIgnoreCase(J.str(e.getAsJsonObject(), "Owner"))) {
                mine.add(e.getAsJsonObject());
            }
        }
        return mine;
    }

    private static JsonObject consult(ShopStore store, Req r) {
        for (JsonObject c : consultsOf(store, r.user.userName)) {
            if (J.str(c, "ObjectId").equals(r.p0("ObjectId"))) {
                return c;
            }
        }
        throw Req.fail("This consultation does not exist");
    }
}
