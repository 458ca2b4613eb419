// Part of the stand-in server: news/* (the operator's articles, each with a page served under files/; the users'
// comments, replies, praises, reports and collections).
package com.lanletia.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

class NewsApi {
    /** collect_type of news/addorcancelcollectinfo for news */
    private static final String COLLECT_NEWS = "1";

    static void register(AppServer server) throws Exception {
        Store store = server.store();
        store.seed("news.json");
        // each article's page, served as files/news_<id>.html
        for (JSONObject news : store.table("news")) {
            String html = "<html><head><meta charset=\"utf-8\"><title>" + news.optString("news_title") + "</title></head><body>"
                    + news.optString("content") + "</body></html>";
            server.putFile("news_" + news.optString("id") + ".html", html.getBytes(StandardCharsets.UTF_8));
        }
        server.route("news/newslist", r -> {
            JSONArray list = new JSONArray();
            // the articles of the user's organization and the city-wide ones, the pinned first, the newest first
            JSONArray rows = store.select("news", n -> (n.optString("organization_id", "0").equals("0")
                    || n.optString("organization_id").equals(r.get("organization_id")))
                    && (n.optString("city_id", "0").equals("0") || n.optString("city_id").equals(r.get("city_id"))));
            java.util.List<JSONObject> sorted = new java.util.ArrayList<>();
            for (int i = 0; i < rows.length(); i++) {
                sorted.add(rows.getJSONObject(i));
            }
            sorted.sort((a, b) -> {
                int top = b.optString("is_top", "0").compareTo(a.optString("is_top", "0"));
                return top != 0 ? top : b.optString("publish_time").compareTo(a.optString("publish_time"));
            });
            for (JSONObject news : sorted) {
                list.put(newsRow(store, news));
            }
            return AppServer.page(r, list, 30);
        });
        server.route("news/newsinfo", r -> {
            JSONObject news = store.byId("news", r.get("news_id"));
            if (news == null) {
                return AppServer.fail(AppServer.NO_DATA, "该资讯不存在");
            }
            news.put("visit_count", String.valueOf(news.optInt("visit_count", 0) + 1));
            JSONObject info = newsRow(store, news);
            info.put("source_address", news.optString("source_address"));
            info.put("visit_count", news.optString("visit_count"));
            info.put("is_collect", collect(store, r.get("user_id"), news.optString("id")) == null ? "0" : "1");
            info.put("detail_url", server.fileUrl("news_" + news.optString("id") + ".html"));
            info.put("share_url", server.fileUrl("news_" + news.optString("id") + ".html"));
            info.put("share_title", news.optString("news_title"));
            info.put("share_content", news.optString("share_content", news.optString("news_title")));
            return AppServer.ok("获取成功", info);
        });
        server.route("news/addorcancelcollectinfo", r -> {
            if (store.byId("user", r.get("user_id")) == null) {
                return AppServer.fail(AppServer.FAILED, "请先登录");
            }
            if (!COLLECT_NEWS.equals(r.get("collect_type")) || store.byId("news", r.get("key_id")) == null) {
                return AppServer.fail(AppServer.FAILED, "收藏的内容不存在");
            }
            JSONObject collect = collect(store, r.get("user_id"), r.get("key_id"));
            if (collect != null) {
                store.table("news_collect").remove(collect);
                return AppServer.ok("已取消收藏", null);
            }
            JSONObject row = new JSONObject();
            row.put("user_id", r.get("user_id"));
            row.put("key_id", r.get("key_id"));
            row.put("collect_type", COLLECT_NEWS);
            row.put("add_time", now());
            store.insert("news_collect", row);
            return AppServer.ok("收藏成功", null);
        });
        server.route("news/getcollectnewsinfo", r -> {
            JSONArray list = new JSONArray();
            JSONArray collects = store.select("news_collect", c -> c.optString("user_id").equals(r.get("user_id")));
            for (int i = collects.length() - 1; i >= 0; i--) {
                JSONObject news = store.byId("news", collects.getJSONObject(i).optString("key_id"));
                if (news != null) {
                    list.put(newsRow(store, news));
                }
            }
            return AppServer.page(r, list, 30);
        });
        server.route("news/newscommentlist", r -> {
            JSONArray list = new JSONArray();
            JSONArray comments = store.select("news_comment", c -> c.optString("news_id").equals(r.get("news_id"))
                    && c.optString("post_id").equals("0"));
            for (int i = comments.length() - 1; i >= 0; i--) {
                list.put(commentRow(store, comments.getJSONObject(i), r.get("user_id")));
            }
            return AppServer.page(r, list, 30);
        });
        server.route("news/newscommentreplylist", r -> {
            JSONObject comment = store.byId("news_comment", r.get("comment_id"));
            if (comment == null) {
                return AppServer.fail(AppServer.NO_DATA, "该评论已删除");
            }
            JSONObject info = commentRow(store, comment, r.get("user_id"));
            JSONArray replies = new JSONArray();
            JSONArray rows = store.select("news_comment", c -> c.optString("post_id").equals(comment.optString("id")));
            for (int i = 0; i < rows.length(); i++) {
                JSONObject reply = rows.getJSONObject(i);
                JSONObject row = commentRow(store, reply, r.get("user_id"));
                JSONObject parent = store.byId("news_comment", reply.optString("pcomment_id"));
                row.put("p_comment_id", reply.optString("pcomment_id"));
                row.put("p_content", parent == null ? "" : parent.optString("content"));
                row.put("p_nick_name", parent == null ? "" : user(store, parent.optString("user_id")).optString("nick_name"));
                replies.put(row);
            }
            // the page of replies; an empty page is an empty list under the comment
            JSONObject page = AppServer.page(r, replies, 30);
            info.put("list", page.optInt("code") == AppServer.OK ? page.getJSONArray("result") : new JSONArray());
            return AppServer.ok("获取成功", info);
        });
        server.route("news/addnewscommentinfo", r -> {
            if (store.byId("user", r.get("user_id")) == null) {
                return AppServer.fail(AppServer.FAILED, "请先登录");
            }
            if (r.get("content").trim().isEmpty()) {
                return AppServer.fail(AppServer.FAILED, "请输入评论内容");
            }
            String postId = r.get("post_id").isEmpty() ? "0" : r.get("post_id");
            String pcommentId = r.get("pcomment_id").isEmpty() ? "0" : r.get("pcomment_id");
            if (store.byId("news", r.get("news_id")) == null
                    || (!"0".equals(postId) && store.byId("news_comment", postId) == null)) {
                return AppServer.fail(AppServer.FAILED, "评论的内容已删除");
            }
            JSONObject row = new JSONObject();
            row.put("news_id", r.get("news_id"));
            row.put("user_id", r.get("user_id"));
            row.put("puser_id", r.get("puser_id"));
            row.put("post_id", postId);
            row.put("pcomment_id", "0".equals(pcommentId) ? postId : pcommentId);
            row.put("content", r.get("content").trim());
            row.put("add_time", now());
            store.insert("news_comment", row);
            return AppServer.ok("评论成功", null);
        });
        server.route("news/delnewscommentinfo", r -> {
            JSONObject comment = store.byId("news_comment", r.get("comment_id"));
            if (comment == null) {
                return AppServer.fail(AppServer.FAILED, "该评论已删除");
            }
            if (!comment.optString("user_id").equals(r.get("user_id"))) {
                return AppServer.fail(AppServer.FAILED, "只能删除自己的评论");
            }
            String id = comment.optString("id");
            // a comment goes with its replies
            store.delete("news_comment", c -> c.optString("id").equals(id) || c.optString("post_id").equals(id));
            store.delete("news_praise", p -> p.optString("comment_id").equals(id));
            return AppServer.ok("删除成功", null);
        });
        server.route("news/addnewpraiseinfo", r -> {
            if (store.byId("user", r.get("user_id")) == null) {
                return AppServer.fail(AppServer.FAILED, "请先登录");
            }
            if (store.byId("news_comment", r.get("comment_id")) == null) {
                return AppServer.fail(AppServer.FAILED, "该评论已删除");
            }
            JSONObject praise = praise(store, r.get("user_id"), r.get("comment_id"));
            if (praise != null) {
                store.table("news_praise").remove(praise);
                return AppServer.ok("已取消点赞", null);
            }
            JSONObject row = new JSONObject();
            row.put("user_id", r.get("user_id"));
            row.put("comment_id", r.get("comment_id"));
            store.insert("news_praise", row);
            return AppServer.ok("点赞成功", null);
        });
        server.route("news/addnewsreportinfo", r -> {
            if (r.get("report_reason").trim().isEmpty()) {
                return AppServer.fail(AppServer.FAILED, "请输入举报原因");
            }
            if (store.byId("news_comment", r.get("comment_id")) == null) {
                return AppServer.fail(AppServer.FAILED, "该评论已删除");
            }
            JSONObject row = new JSONObject();
            row.put("user_id", r.get("user_id"));
            row.put("comment_id", r.get("comment_id"));
            row.put("report_reason", r.get("report_reason").trim());
            row.put("add_time", now());
            store.insert("news_report", row);
            return AppServer.ok("举报成功，我们会尽快处理", null);
        });
    }

    /** A news row as NewsModel reads it. */
    private static JSONObject newsRow(Store store, JSONObject news) throws Exception {
        JSONObject row = new JSONObject();
        row.put("news_id", news.optString("id"));
        for (String key : new String[]{"news_title", "thumb_img", "big_img", "source_img", "publish_time", "link_url"}) {
            row.put(key, news.optString(key));
        }
        for (String key : new String[]{"is_top", "is_index_top", "is_hot"}) {
            row.put(key, news.optString(key, "0"));
        }
        row.put("news_type", news.optString("news_type", "1"));
        String id = news.optString("id");
        row.put("comment_count", String.valueOf(store.select("news_comment", c -> c.optString("news_id").equals(id)).length()));
        return row;
    }

    /** A comment row as NewsCommentListModel reads it: its writer, praises and replies. */
    private static JSONObject commentRow(Store store, JSONObject comment, String userId) throws Exception {
        String id = comment.optString("id");
        JSONObject user = user(store, comment.optString("user_id"));
        JSONObject row = new JSONObject();
        row.put("comment_id", id);
        row.put("user_id", comment.optString("user_id"));
        row.put("nick_name", user.optString("nick_name"));
        row.put("head_img", user.optString("head_img"));
        row.put("content", comment.optString("content"));
        row.put("add_time", comment.optString("add_time"));
        row.put("praise_count", String.valueOf(store.select("news_praise", p -> p.optString("comment_id").equals(id)).length()));
        row.put("is_praise", praise(store, userId, id) == null ? "0" : "1");
        row.put("comment_count", String.valueOf(store.select("news_comment", c -> c.optString("post_id").equals(id)).length()));
        return row;
    }

    private static JSONObject user(Store store, String id) {
        JSONObject user = store.byId("user", id);
        return user == null ? new JSONObject() : user;
    }

    private static JSONObject collect(Store store, String userId, String newsId) {
        return store.find("news_collect", c -> c.optString("user_id").equals(userId) && c.optString("key_id").equals(newsId));
    }

    private static JSONObject praise(Store store, String userId, String commentId) {
        return store.find("news_praise", p -> p.optString("user_id").equals(userId) && p.optString("comment_id").equals(commentId));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }
}
