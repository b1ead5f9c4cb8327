package com.lanlelio.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * The older API's community paths (the older community screens): posts with their pictures,
 * replies, praises and reports, topics, hot posts, and each user's community profile and home, on
 * the same users as the current API (a user's community id is the UserId the older log-in answers).
 * Seeded from shop-seed.json "community": moderators ("roles", role 3), topics, posts and replies.
 * Answers are the screens' models: ResultUser, ResultPost (with PList, RCList), ResultPostReply,
 * ResultRelationCommon, ResultPeople, ResultTopic; lists come as {"List": [...]}, 10 a page.
 *
 * Paths (form fields; * = needs login; codes other than 1 are each path's own):
 *   Social/CheckUser            * UserID, UserName, UserFace: the user's community profile (made on first use)
 *   Social/GetAllPostList       * pageIndex: all posts, hot posts first, newest first
 *   Social/SearchPost             postContent, pageIndex, pageSize: posts whose text contains it
 *   Social/SearchUser             userName: people whose name contains it
 *   Social/SearchTopic            topicTitle: topics whose title contains it (with their post counts)
 *   Social/GetPostByTopic       * topicID, pageIndex: the topic, 12 of its posts a page and its hot posts; 3 no such topic
 *   Social/GetOnePost             postID, userID, cPageIndex, cPageSize: the post with its praisers and a page of
 *                                 replies, IsPraise for userID; 3 no such post
 *   Social/PraisePost           * PostID: praises it, or takes the praise back
 *   Social/CommontOrReplyPost   * PostID, ReplyID (the user answered, or ""), Content: a reply; 2 empty, 3 no such post
 *   Social/RemoveComment        * id, postID: removes a reply (its author's, the post author's or a moderator's
 *                                 right); 2 not allowed, 3 no such reply
 *   Social/ReportPost           * PostID: reports it; 2 reported already
 *   Social/PopularPost          * PostID: a hot post of the community (moderators); 2 not allowed
 *   Social/PopularTopicPost     * PostID: a hot post of its topics (moderators); 2 not allowed
 *   Social/DeleteHotPost        * PostID: off the hot posts (moderators); 2 not allowed
 *   Social/GetPersonalHomepage    ownID, otherID, pageIndex: the posts of otherID
 *   Social/GetRCPost              userID, pageIndex: replies to that user or on their posts, by others
 *   Social/CreatePost           * multipart: Content, TopicTitle (JSON list of topic titles, new ones made),
 *                                 GeographicalPosition, ProductLink, ProductName, ProductImg, Price and the
 *                                 pictures: the new post's id; 2 empty text
 *   Social/GetProductBySource   * type: the user's products of a source, "Bought" (paid orders' lines, ResultProduct),
 *                                 "Cart" (CartProduct) or "Favorite" (FavoriteProduct)
 *   User/UploadAvatar           * multipart picFile: the avatar, kept and served under img/: {"url"}; 2 no file
 * Web page (plain HTML): Community/PostsInfo (PostID), the post's author and text: the posts' share address (ShareURL).
 * Refusals of the moderator paths, reports and replies carry their message as Result too (the screen shows it).
 */
public final class LegacyCommunityApi {
    private static final int PAGE = 10;

    /** One post; replies oldest first. */
    static final class Post {
        String id;
        String owner;
        JsonObject fields;
        final List<String> topicIds = new ArrayList<>();
        final List<String> images = new ArrayList<>();
        final Set<String> praisers = new LinkedHashSet<>();
        final List<JsonObject> replies = new ArrayList<>();
        final Set<String> reporters = new LinkedHashSet<>();
        boolean hot;
        boolean topicHot;
    }

    private final ShopServer server;
    private final ShopStore store;
    private final Map<String, JsonObject> profiles = new LinkedHashMap<>();
    private final Map<String, String> topics = new LinkedHashMap<>();
    /** Newest first. */
    private final List<Post> posts = new ArrayList<>();

    private LegacyCommunityApi(ShopServer server) {
        this.server = server;
        this.store = server.store();
        JsonObject seed = store.seed.getAsJsonObject("community");
        for (JsonElement e : J.array(seed, "topics")) {
            topics.put(J.str(e.getAsJsonObject(), "_id"), J.str(e.getAsJsonObject(), "TopicTitle"));
        }
        for (JsonElement e : J.array(seed, "posts")) {
            JsonObject o = e.getAsJsonObject();
            Post p = new Post();
            p.id = J.str(o, "_id");
            p.owner = J.str(o, "Owner");
            p.fields = J.obj("Content", J.str(o, "Content"), "TimeStr", J.str(o, "TimeStr"));
            for (JsonElement t : J.array(o, "Topics")) {
                p.topicIds.add(t.getAsString());
            }
            for (JsonElement i : J.array(o, "ImgList")) {
                p.images.add(i.getAsString());
            }
            for (JsonElement r : J.array(o, "Replies")) {
                JsonObject reply = r.getAsJsonObject().deepCopy();
                reply.addProperty("ReplyTo", "");
                p.replies.add(reply);
            }
            posts.add(p);
        }
    }

    static void register(ShopServer s) {
        s.store().community = new LegacyCommunityApi(s);
        s.store().community.routes(s);
    }

    /** For tests: the posts of the community, newest first (copies, as the post screen reads one). */
    public static List<JsonObject> posts(ShopServer s) {
        return s.store().community.postsForTests();
    }

    /** For tests: the names of the users who reported the post. */
    public static List<String> reportersOf(ShopServer s, String postId) {
        synchronized (s.store()) {
            return new ArrayList<>(s.store().community.post(postId).reporters);
        }
    }

    private List<JsonObject> postsForTests() {
        synchronized (store) {
            List<JsonObject> list = new ArrayList<>();
            for (Post p : posts) {
                JsonObject o = postJson(p, null, true);
                o.addProperty("IsHot", p.hot);
                o.addProperty("IsTopicHot", p.topicHot);
                list.add(o);
            }
            return list;
        }
    }

    private void routes(ShopServer s) {
        s.onLegacy("Social/CheckUser", LegacyApi.auth(r -> {
            JsonObject profile = profile(r.user);
            if (!r.p0("UserName").isEmpty()) {
                profile.addProperty("UserName", r.p0("UserName"));
            }
            if (!r.p0("UserFace").isEmpty()) {
                profile.addProperty("UserFace", r.p0("UserFace"));
            }
            return profile;
        }));
        s.onLegacy("Social/GetAllPostList", LegacyApi.auth(r -> {
            List<Post> sorted = new ArrayList<>();
            for (Post p : posts) {
                if (p.hot) {
                    sorted.add(p);
                }
            }
            for (Post p : posts) {
                if (!p.hot) {
                    sorted.add(p);
                }
            }
            return postPage(sorted, r, PAGE);
        }));
        s.onLegacy("Social/SearchPost", r -> {
            List<Post> found = new ArrayList<>();
            for (Post p : posts) {
                if (J.str(p.fields, "Content").contains(r.p0("postContent"))) {
                    found.add(p);
                }
            }
            return postPage(found, r, r.pageSize(PAGE));
        });
        s.onLegacy("Social/SearchUser", r -> {
            List<JsonObject> found = new ArrayList<>();
            for (ShopStore.User u : store.users.values()) {
                JsonObject profile = profile(u);
                if (J.str(profile, "UserName").toLowerCase().contains(r.p0("userName").toLowerCase())) {
                    found.add(profile);
                }
            }
            return J.obj("List", page(found, r.page(), r.pageSize(PAGE)));
        });
        s.onLegacy("Social/SearchTopic", r -> {
            List<JsonObject> found = new ArrayList<>();
            for (Map.Entry<String, String> t : topics.entrySet()) {
                if (t.getValue().contains(r.p0("topicTitle"))) {
                    found.add(J.obj("_id", t.getKey(), "TopicTitle", t.getValue(), "AllPostCount", postsOfTopic(t.getKey()).size()));
                }
            }
            return J.obj("List", page(found, r.page(), r.pageSize(PAGE)));
        });
        s.onLegacy("Social/GetPostByTopic", LegacyApi.auth(r -> {
            String id = r.p0("topicID");
            if (!topics.containsKey(id)) {
                throw LegacyApi.status(3, "no such topic");
            }
            List<Post> all = postsOfTopic(id);
            List<JsonObject> hot = new ArrayList<>();
            for (Post p : all) {
                if (p.topicHot) {
                    hot.add(postJson(p, r.user, false));
                }
            }
            return J.obj("_id", id, "TopicTitle", topics.get(id), "AllPostCount", all.size(),
                    "AllPostList", page(postJsons(all, r.user), r.page(), 12), "HotPostList", hot);
        }));
        s.onLegacy("Social/GetOnePost", r -> {
            Post p = post(r.p0("postID"));
            if (p == null) {
                throw LegacyApi.status(3, "no such post");
            }
            ShopStore.User viewer = userOfId(r.p0("userID"));
            JsonObject o = postJson(p, viewer, false);
            List<JsonObject> praisers = new ArrayList<>();
            for (String name : p.praisers) {
                praisers.add(profile(store.user(name)));
            }
            List<JsonObject> replies = new ArrayList<>();
            for (JsonObject reply : p.replies) {
                replies.add(replyJson(p, reply));
            }
            o.add("PList", J.arr(praisers));
            o.add("RCList", J.arr(page(replies, intOf(r.p0("cPageIndex"), 1), intOf(r.p0("cPageSize"), 20))));
            return o;
        });
        s.onPage("Community/PostsInfo", r -> {
            Post p = post(r.p0("PostID"));
            return p == null ? LegacyShoppingApi.page("", "")
                    : LegacyShoppingApi.page(store.user(p.owner).nickName, J.str(p.fields, "Content"));
        });
        s.onLegacy("Social/PraisePost", LegacyApi.auth(r -> {
            Post p = existing(r.p0("PostID"));
            if (!p.praisers.remove(r.user.userName)) {
                p.praisers.add(r.user.userName);
            }
            return null;
        }));
        s.onLegacy("Social/CommontOrReplyPost", LegacyApi.auth(r -> {
            Post p = existing(r.p0("PostID"));
            if (r.p0("Content").trim().isEmpty()) {
                throw refusal(2, "请输入回复内容");
            }
            ShopStore.User to = userOfId(r.p0("ReplyID"));
            p.replies.add(J.obj("_id", store.newId("r"), "Owner", r.user.userName, "ReplyTo", to == null ? "" : to.userName,
                    "Content", r.p0("Content"), "TimeStr", ShopStore.now()));
            return null;
        }));
        s.onLegacy("Social/RemoveComment", LegacyApi.auth(r -> {
            Post p = existing(r.p0("postID"));
            for (JsonObject reply : p.replies) {
                if (J.str(reply, "_id").equals(r.p0("id"))) {
                    if (!r.user.userName.equals(J.str(reply, "Owner")) && !r.user.userName.equals(p.owner) && !moderator(r.user)) {
                        throw refusal(2, "没有权限删除这条回复");
                    }
                    p.replies.remove(reply);
                    return null;
                }
            }
            throw LegacyApi.status(3, "no such reply");
        }));
        s.onLegacy("Social/ReportPost", LegacyApi.auth(r -> {
            if (!existing(r.p0("PostID")).reporters.add(r.user.userName)) {
                throw refusal(2, "您已举报过该帖子");
            }
            return null;
        }));
        s.onLegacy("Social/PopularPost", LegacyApi.auth(r -> {
            moderated(r).hot = true;
            return null;
        }));
        s.onLegacy("Social/PopularTopicPost", LegacyApi.auth(r -> {
            moderated(r).topicHot = true;
            return null;
        }));
        s.onLegacy("Social/DeleteHotPost", LegacyApi.auth(r -> {
            Post p = moderated(r);
            p.hot = false;
            p.topicHot = false;
            return null;
        }));
        s.onLegacy("Social/GetPersonalHomepage", r -> {
            ShopStore.User owner = userOfId(r.p0("otherID"));
            List<Post> mine = new ArrayList<>();
            for (Post p : posts) {
                if (owner != null && p.owner.equals(owner.userName)) {
                    mine.add(p);
                }
            }
            return postPage(mine, r, PAGE);
        });
        s.onLegacy("Social/GetRCPost", r -> {
            ShopStore.User u = userOfId(r.p0("userID"));
            List<JsonObject> related = new ArrayList<>();
            for (Post p : posts) {
                for (JsonObject reply : p.replies) {
                    boolean byOther = u != null && !u.userName.equals(J.str(reply, "Owner"));
                    if (byOther && (p.owner.equals(u.userName) || u.userName.equals(J.str(reply, "ReplyTo")))) {
                        JsonObject o = replyJson(p, reply);
                        o.addProperty("Type", 1);
                        related.add(o);
                    }
                }
            }
            Collections.reverse(related);
            return J.obj("List", page(related, r.page(), PAGE));
        });
        s.onLegacy("Social/CreatePost", LegacyApi.auth(r -> {
            if (r.p0("Content").trim().isEmpty()) {
                throw refusal(2, "请输入内容");
            }
            Post p = new Post();
            p.id = store.newId("p");
            p.owner = r.user.userName;
            p.fields = J.obj("Content", r.p0("Content"), "TimeStr", ShopStore.now(),
                    "GeographicalPosition", r.p0("GeographicalPosition"), "ProductLink", r.p0("ProductLink"),
                    "ProductName", r.p0("ProductName"), "ProductImg", r.p0("ProductImg"), "Price", doubleOf(r.p0("Price")));
            for (JsonElement title : parseList(r.p0("TopicTitle"))) {
                p.topicIds.add(topicId(title.getAsString()));
            }
            for (JsonElement file : J.array(r.body, "files")) {
                p.images.add(keep(Base64.getDecoder().decode(file.getAsString())));
            }
            posts.add(0, p);
            return p.id;
        }));
        s.onLegacy("Social/GetProductBySource", LegacyApi.auth(r -> {
            List<JsonObject> list = new ArrayList<>();
            if ("Bought".equals(r.p0("type"))) {
                for (ShopStore.Order o : store.orders(r.user.userName)) {
                    for (ShopStore.CartItem c : o.paid ? o.items : Collections.<ShopStore.CartItem>emptyList()) {
                        list.add(J.obj("Name", c.title, "Image", c.imageUrl, "Price", c.price, "URL", c.linkUrl));
                    }
                }
            } else if ("Cart".equals(r.p0("type"))) {
                for (ShopStore.CartItem c : store.cart(r.user.userName)) {
                    list.add(J.obj("ProductName", c.title, "ProductUrl", c.linkUrl, "Thumbnail", c.imageUrl, "Image", c.imageUrl,
                            "Price", c.price, "BuyNum", c.quantity, "ShopName", c.sellerName));
                }
            } else {
                for (ShopStore.Favourite f : store.favourites(r.user.userName)) {
                    list.add(J.obj("ProductName", f.title, "ProductUrl", f.linkUrl, "Thumbnail", f.pictureUrl, "Price", f.price,
                            "SiteName", f.siteName, "ShopName", f.shopName));
                }
            }
            return J.obj("List", list);
        }));
        s.onLegacy("User/UploadAvatar", LegacyApi.auth(r -> {
            byte[] file = Base64.getDecoder().decode(r.p0("file"));
            if (file.length == 0) {
                throw LegacyApi.status(2, "no file");
            }
            r.user.avatarUrl = keep(file);
            profile(r.user).addProperty("UserFace", r.user.avatarUrl);
            return J.obj("url", r.user.avatarUrl);
        }));
    }

    /** Keeps an uploaded picture; its address. */
    private String keep(byte[] file) {
        String name = "upload-" + store.newId("u");
        server.uploads.put(name, file);
        return "{base}img/" + name;
    }

    /** The user's community profile (ResultUser / ResultPeople), made on first use. */
    private JsonObject profile(ShopStore.User u) {
        return profiles.computeIfAbsent(ShopStore.key(u.userName), k -> {
            int role = J.integer(store.seed.getAsJsonObject("community").getAsJsonObject("roles"), u.userName, 1);
            return J.obj("_id", idOf(u), "UserID", idOf(u), "UserName", u.nickName, "UserFace", u.avatarUrl, "Role", role,
                    "IsNew", false, "UserStatus", 0);
        });
    }

    /** The id the older log-in gives the user (UserInfo.UserId), also their community id. */
    static String idOf(ShopStore.User u) {
        return UUID.nameUUIDFromBytes(u.userName.getBytes(StandardCharsets.UTF_8)).toString();
    }

    private ShopStore.User userOfId(String id) {
        for (ShopStore.User u : store.users.values()) {
            if (idOf(u).equals(id)) {
                return u;
            }
        }
        return null;
    }

    private boolean moderator(ShopStore.User u) {
        return J.integer(profile(u), "Role", 1) == 3;
    }

    private Post moderated(Req r) {
        Post p = existing(r.p0("PostID"));
        if (!moderator(r.user)) {
            throw refusal(2, "没有权限");
        }
        return p;
    }

    private static LegacyApi.Status refusal(int code, String message) {
        return LegacyApi.status(code, message, message);
    }

    private Post post(String id) {
        for (Post p : posts) {
            if (p.id.equals(id)) {
                return p;
            }
        }
        return null;
    }

    private Post existing(String id) {
        Post p = post(id);
        if (p == null) {
            throw refusal(3, "帖子不存在");
        }
        return p;
    }

    private List<Post> postsOfTopic(String topicId) {
        List<Post> list = new ArrayList<>();
        for (Post p : posts) {
            if (p.topicIds.contains(topicId)) {
                list.add(p);
            }
        }
        return list;
    }

    private String topicId(String title) {
        for (Map.Entry<String, String> t : topics.entrySet()) {
            if (t.getValue().equals(title)) {
                return t.getKey();
            }
        }
        String id = store.newId("t");
        topics.put(id, title);
        return id;
    }

    private JsonObject postPage(List<Post> list, Req r, int size) {
        return J.obj("List", page(postJsons(list, r.user), r.page(), size));
    }

    private List<JsonObject> postJsons(List<Post> list, ShopStore.User viewer) {
        List<JsonObject> jsons = new ArrayList<>();
        for (Post p : list) {
            jsons.add(postJson(p, viewer, false));
        }
        return jsons;
    }

    /** A ResultPost; IsPraise for {@code viewer}. */
    private JsonObject postJson(Post p, ShopStore.User viewer, boolean withReplies) {
        ShopStore.User owner = store.user(p.owner);
        JsonObject o = p.fields.deepCopy();
        JsonObject profile = profile(owner);
        List<JsonObject> topicList = new ArrayList<>();
        for (String id : p.topicIds) {
            topicList.add(J.obj("TopicID", id, "TopicName", topics.get(id)));
        }
        o.addProperty("_id", p.id);
        o.addProperty("UserID", idOf(owner));
        o.addProperty("UserName", J.str(profile, "UserName"));
        o.addProperty("UserFace", J.str(profile, "UserFace"));
        o.addProperty("PraiseNum", p.praisers.size());
        o.addProperty("ReplyCommentNum", p.replies.size());
        o.addProperty("IsPraise", viewer != null && p.praisers.contains(viewer.userName));
        o.addProperty("ShareURL", "{base}Community/PostsInfo?PostID=" + p.id);
        o.add("ImgList", J.arr(p.images));
        o.add("TopicIDList", J.arr(topicList));
        if (withReplies) {
            List<JsonObject> replies = new ArrayList<>();
            for (JsonObject reply : p.replies) {
                replies.add(replyJson(p, reply));
            }
            o.add("RCList", J.arr(replies));
        }
        return o;
    }

    /** A ResultPostReply (also the shape of a ResultRelationCommon). */
    private JsonObject replyJson(Post p, JsonObject reply) {
        ShopStore.User author = store.user(J.str(reply, "Owner"));
        ShopStore.User to = store.user(J.str(reply, "ReplyTo"));
        JsonObject profile = profile(author);
        return J.obj("_id", J.str(reply, "_id"), "PostID", p.id, "UserID", idOf(author), "UserName", J.str(profile, "UserName"),
                "UserFace", J.str(profile, "UserFace"), "ReplyID", to == null ? "" : idOf(to),
                "ReplyName", to == null ? "" : J.str(profile(to), "UserName"), "Content", J.str(reply, "Content"),
                "PostUserID", idOf(store.user(p.owner)), "TimeStr", J.str(reply, "TimeStr"), "Type", to == null ? 0 : 1,
                "shareURL", "{base}Community/PostsInfo?PostID=" + p.id);
    }

    private static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.min((page - 1) * size, all.size());
        return new ArrayList<>(all.subList(from, Math.min(from + size, all.size())));
    }

    private static int intOf(String s, int def) {
        try {
            return s.isEmpty() ? def : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static double doubleOf(String s) {
        try {
            return s.isEmpty() ? 0 : Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JsonArray parseList(String json) {
        try {
            return com.google.gson.JsonParser.parseString(json).getAsJsonArray();
        } catch (RuntimeException e) {
            return new JsonArray();
        }
    }
}
