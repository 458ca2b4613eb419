// Part of the stand-in server: the community (topic/*, community/*): posts ("topics") in topic classes and talk pages,
// comments and replies, praises, collections, follows and fans, reports, rewards from the wallet balance. A comment
// and a reward are noticed to the topic's writer (Notices).
// Seeded from data/topic.json (topic classes, talk classes and talks, hot searches, two posts of the seeded teacher).
//
// Tables (owner: this module; ids are strings, "id" is the key):
//   topic_class    id, parent_id ("0" top level), topic_class_name, thumb_img, topic_class_abstract, class_type (seed)
//   talk_class     id, class_name, class_img                                                          (seed)
//   talk           id, talk_class_id, talk_name, talk_desc, talk_bg_url, visit_count                 (seed)
//   hot_search     id, hot_search_name                                                                (seed)
//   topic          id, user_id, topic_class_id, talk_id ("0" none), organization_class_id ("0" none: public), city_id
//                  (the writer's), type ("0" text, "1" pictures, "2" video), topic_content, publish_address,
//                  publish_lat, publish_lng, topic_gallery [{gallery_id, topic_big_img, topic_source_img,
//                  topic_thumb_img}], video_url, video_img, visit_count, is_recommend_index, is_recommend_city, add_time
//   topic_comment  id, topic_id, user_id, puser_id (answered user, "0"), post_id ("0" a comment, else the comment a
//                  reply hangs under), content, comment_gallery [..], add_time
//   topic_praise   user_id, key_id, type ("0" a post, "1" a comment), add_time
//   topic_collect  user_id, topic_id, add_time
//   user_relation  a_user_id (follower), p_user_id (followed), add_time
//   talk_follow    user_id, talk_id, add_time
//   topic_report   topic_report_type ("0" post, "1" comment), user_id (the reported writer, as the app sends it),
//                  key_id, report_reason, add_time
//   topic_reward   from_user_id, to_user_id, topic_id, reward_amount, pay_type ("1" wallet), pay_time
// A class post (organization_class_id) shows only in its class until the class's teacher (organization_class.teacher_id)
// recommends it (community/postopera). Rewards move the wallet balance (user.user_fees, with the pay password
// user.pay_pwd) through AccountApi.changeFees.
package com.lanletia.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

/**
 * Serves the community routes of an AppServer over in-memory JSON tables of its Store, seeded from
 * topic.json. Each route checks its input, answering AppServer.fail on a missing row, user or
 * field, then changes rows or builds replies through helpers such as topicRows, comments and
 * slice. Public lists come from topics(), which sorts newest first, and are filtered by isPublic
 * so class posts show only once recommended, then re-sorted by mark and paged. removeTopic also
 * drops the post's comments, their praises and its collections; a reward debits and credits
 * balances through AccountApi.changeFees, then notices the writer.
 */
class TopicApi {
    private static final int PAGE_SIZE = 30;

    static void register(AppServer server) throws Exception {
        Store store = server.store();
        store.seed("topic.json");
        TopicApi api = new TopicApi(store);

        // ---- topic classes ----
        server.route("topic/topicclasslist", r -> AppServer.ok("获取成功", api.classes("0")));
        server.route("topic/topicclassalllist", r -> AppServer.page(r, api.classList(r.get("class_id")), PAGE_SIZE));

        // ---- lists of topics ----
        server.route("topic/topichomelist", r -> AppServer.ok("获取成功",
                api.topicList(r, null, api.homeList(r.get("order_mark"), r.get("key_words")))));
        server.route("topic/topiclist", r -> {
            JSONObject topicClass = store.byId("topic_class", r.get("topic_class_id"));
            if (topicClass == null) {
                return AppServer.fail(AppServer.NO_DATA, "该分类不存在");
            }
            List<JSONObject> topics = api.topics(t -> t.optString("topic_class_id").equals(topicClass.optString("id")) && api.isPublic(t));
            api.sort(topics, r.get("mark"));
            return AppServer.ok("获取成功", api.topicList(r, api.classInfo(topicClass), topics));
        });
        server.route("community/topichomelist", r -> AppServer.ok("获取成功",
                api.topicList(r, null, api.communityList(r.get("order_mark"), r.get("city_id"), r.get("class_id"), r.get("key_words")))));
        server.route("topic/usertopiclist", r -> {
            List<JSONObject> topics = api.topics(t -> t.optString("user_id").equals(r.get("user_id")));
            return AppServer.page(r, api.topicRows(topics, r.get("user_id")), PAGE_SIZE);
        });

        // ---- one topic ----
        server.route("topic/topicdetailsecond", r -> {
            JSONObject topic = store.byId("topic", r.get("topic_id"));
            if (topic == null) {
                return AppServer.fail(AppServer.NO_DATA, "该帖子已被删除");
            }
            if (r.getInt("page", 1) <= 1) {
                topic.put("visit_count", String.valueOf(topic.optInt("visit_count", 0) + 1));
            }
            JSONObject detail = new JSONObject();
            detail.put("topic_info", api.topicInfo(topic, r.get("user_id")));
            detail.put("topic_reward_list", api.rewards(topic.optString("id")));
            detail.put("topic_comment_list", api.slice(r, api.comments(topic.optString("id"), r.get("user_id"))));
            return AppServer.ok("获取成功", detail);
        });
        server.route("topic/addtopicinfo", api::addTopic);
        server.route("topic/addtopicinfosecond", api::addTopic);
        server.route("topic/deletetopic", r -> {
            JSONObject topic = store.byId("topic", r.get("topic_id"));
            if (topic == null) {
                return AppServer.fail(AppServer.NO_DATA, "该帖子已被删除");
            }
            if (!topic.optString("user_id").equals(r.get("user_id"))) {
                return AppServer.fail(AppServer.FAILED, "只能删除自己的帖子");
            }
            api.removeTopic(topic.optString("id"));
            return AppServer.ok("删除成功", null);
        });
        server.route("community/postopera", r -> {
            JSONObject topic = store.byId("topic", r.get("topic_id"));
            if (topic == null) {
                return AppServer.fail(AppServer.NO_DATA, "该帖子已被删除");
            }
            if (!r.get("user_id").equals(api.teacherOf(topic))) {
                return AppServer.fail(AppServer.FAILED, "只有班级老师可以管理帖子");
            }
            switch (r.get("type")) {
                case "1":
                    topic.put("is_recommend_index", "1");
                    return AppServer.ok("已推荐到首页", null);
                case "2":
                    topic.put("is_recommend_index", "0");
                    return AppServer.ok("已取消推荐到首页", null);
                case "3":
                    topic.put("is_recommend_city", "1");
                    return AppServer.ok("已推荐到同城", null);
                case "4":
                    topic.put("is_recommend_city", "0");
                    return AppServer.ok("已取消推荐到同城", null);
                case "5":
                    api.removeTopic(topic.optString("id"));
                    return AppServer.ok("删除成功", null);
                default:
                    return AppServer.fail(AppServer.FAILED, "操作类型错误");
            }
        });

        // ---- praises and collections ----
        server.route("topic/praiseupdate", r -> {
            // update_type: 0 praise, 1 cancel; type: 0 a topic, 1 a comment
            String table = "1".equals(r.get("type")) ? "topic_comment" : "topic";
            if (store.byId(table, r.get("key_id")) == null) {
                return AppServer.fail(AppServer.NO_DATA, "1".equals(r.get("type")) ? "该评论已被删除" : "该帖子已被删除");
            }
            if (api.user(r.get("user_id")) == null) {
                return AppServer.fail(AppServer.FAILED, "请先登录");
            }
            Predicate<JSONObject> mine = p -> p.optString("user_id").equals(r.get("user_id"))
                    && p.optString("key_id").equals(r.get("key_id")) && p.optString("type").equals(r.get("type").isEmpty() ? "0" : r.get("type"));
            if ("1".equals(r.get("update_type"))) {
                store.delete("topic_praise", mine);
                return AppServer.ok("已取消赞", null);
            }
            if (store.find("topic_praise", mine) != null) {
                return AppServer.fail(105, "您已经赞过了");
            }
            JSONObject praise = new JSONObject();
            praise.put("user_id", r.get("user_id"));
            praise.put("key_id", r.get("key_id"));
            praise.put("type", r.get("type").isEmpty() ? "0" : r.get("type"));
            praise.put("add_time", now());
            store.insert("topic_praise", praise);
            return AppServer.ok("点赞成功", null);
        });
        server.route("topic/collectupdate", r -> {
            // update_type: 0 collect, 1 cancel
            if (store.byId("topic", r.get("topic_id")) == null) {
                return AppServer.fail(AppServer.NO_DATA, "该帖子已被删除");
            }
            Predicate<JSONObject> mine = c -> c.optString("user_id").equals(r.get("user_id")) && c.optString("topic_id").equals(r.get("topic_id"));
            if ("1".equals(r.get("update_type")) || "2".equals(r.get("update_type"))) {
                store.delete("topic_collect", mine);
                return AppServer.ok("已取消收藏", null);
            }
            if (store.find("topic_collect", mine) != null) {
                return AppServer.fail(105, "您已经收藏过了");
            }
            JSONObject collect = new JSONObject();
            collect.put("user_id", r.get("user_id"));
            collect.put("topic_id", r.get("topic_id"));
            collect.put("add_time", now());
            store.insert("topic_collect", collect);
            return AppServer.ok("收藏成功", null);
        });
        server.route("topic/topiccollectlist", r -> {
            List<JSONObject> collects = new ArrayList<>(rows(store.select("topic_collect", c -> c.optString("user_id").equals(r.get("user_id")))));
            collects.sort(Comparator.comparing((JSONObject c) -> c.optString("add_time")).reversed());
            JSONArray list = new JSONArray();
            for (JSONObject c : collects) {
                JSONObject topic = store.byId("topic", c.optString("topic_id"));
                if (topic == null) {
                    continue;
                }
                JSONObject row = new JSONObject();
                row.put("topic_id", topic.optString("id"));
                row.put("content", topic.optString("topic_content"));
                row.put("thumb_img", api.firstImage(topic));
                row.put("topic_class_name", api.className(topic));
                row.put("collect_time", c.optString("add_time"));
                list.put(row);
            }
            return AppServer.page(r, list, PAGE_SIZE);
        });

        // ---- comments and replies ----
        server.route("topic/topiccomment", r -> {
            JSONObject topic = store.byId("topic", r.get("topic_id"));
            if (topic == null) {
                return AppServer.fail(AppServer.NO_DATA, "该帖子已被删除");
            }
            if (api.user(r.get("user_id")) == null) {
                return AppServer.fail(AppServer.FAILED, "请先登录");
            }
            if (r.get("content").trim().isEmpty() && r.files.isEmpty()) {
                return AppServer.fail(AppServer.FAILED, "请输入评论内容");
            }
            String postId = r.get("post_id").isEmpty() ? "0" : r.get("post_id");
            JSONObject parent = null;
            if (!"0".equals(postId)) {
                parent = store.byId("topic_comment", postId);
                if (parent == null) {
                    return AppServer.fail(AppServer.NO_DATA, "该评论已被删除");
                }
            }
            JSONObject comment = new JSONObject();
            comment.put("topic_id", topic.optString("id"));
            comment.put("user_id", r.get("user_id"));
            // a reply hangs under the top comment; puser_id is the one answered ("0" or the writer: the comment itself)
            String puser = r.get("puser_id");
            if (parent != null && (puser.isEmpty() || "0".equals(puser))) {
                puser = parent.optString("user_id");
            }
            comment.put("puser_id", puser.isEmpty() ? "0" : puser);
            comment.put("post_id", parent == null ? "0" : (!"0".equals(parent.optString("post_id", "0")) ? parent.optString("post_id") : parent.optString("id")));
            comment.put("content", r.get("content"));
            JSONArray gallery = new JSONArray();
            List<String> names = new ArrayList<>(r.files.keySet());
            names.sort(null);
            for (String name : names) {
                JSONObject image = new JSONObject();
                image.put("comment_gallery_id", String.valueOf(gallery.length() + 1));
                image.put("comment_big_img", r.files.get(name));
                image.put("comment_source_img", r.files.get(name));
                image.put("comment_thumb_img", r.files.get(name));
                gallery.put(image);
            }
            comment.put("comment_gallery", gallery);
            comment.put("add_time", now());
            store.insert("topic_comment", comment);
            // the topic's writer hears of a comment another user made
            if (!topic.optString("user_id").equals(r.get("user_id"))) {
                Notices.notice(store, topic.optString("user_id"), Notices.TOPIC_COMMENT, topic.optString("id"), "新评论",
                        api.user(r.get("user_id")).optString("nick_name") + "评论了您的帖子：" + r.get("content"));
            }
            JSONObject result = new JSONObject();
            result.put("comment_id", comment.optString("id"));
            return AppServer.ok("评论成功", result);
        });
        server.route("topic/delreply", r -> {
            JSONObject comment = store.byId("topic_comment", r.get("comment_id"));
            if (comment == null) {
                return AppServer.fail(AppServer.NO_DATA, "该评论已被删除");
            }
            JSONObject topic = store.byId("topic", comment.optString("topic_id"));
            boolean own = comment.optString("user_id").equals(r.get("user_id"))
                    || (topic != null && topic.optString("user_id").equals(r.get("user_id")));
            if (!own) {
                return AppServer.fail(AppServer.FAILED, "只能删除自己的评论");
            }
            String id = comment.optString("id");
            store.delete("topic_comment", c -> c.optString("id").equals(id) || c.optString("post_id").equals(id));
            store.delete("topic_praise", p -> "1".equals(p.optString("type")) && p.optString("key_id").equals(id));
            return AppServer.ok("删除成功", null);
        });
        server.route("topic/topiccommentlist", r -> AppServer.page(r, api.repliesToMe(r.get("user_id")), PAGE_SIZE));

        // ---- people ----
        server.route("topic/addmsguserrelation", r -> {
            String me = r.get("a_user_id");
            String other = r.get("p_user_id");
            if (api.user(me) == null) {
                return AppServer.fail(AppServer.FAILED, "请先登录");
            }
            if (api.user(other) == null) {
                return AppServer.fail(AppServer.NO_DATA, "该用户不存在");
            }
            if (me.equals(other)) {
                return AppServer.fail(AppServer.FAILED, "不能关注自己");
            }
            Predicate<JSONObject> rel = f -> f.optString("a_user_id").equals(me) && f.optString("p_user_id").equals(other);
            if ("2".equals(r.get("type"))) {
                store.delete("user_relation", rel);
                return AppServer.ok("已取消关注", null);
            }
            if (store.find("user_relation", rel) == null) {
                JSONObject row = new JSONObject();
                row.put("a_user_id", me);
                row.put("p_user_id", other);
                row.put("add_time", now());
                store.insert("user_relation", row);
            }
            return AppServer.ok("关注成功", null);
        });
        server.route("topic/myfanslist", r -> {
            String me = r.get("user_id");
            boolean follows = "2".equals(r.get("type"));
            JSONArray list = new JSONArray();
            List<JSONObject> rels = rows(store.select("user_relation",
                    f -> (follows ? f.optString("a_user_id") : f.optString("p_user_id")).equals(me)));
            rels.sort(Comparator.comparing((JSONObject f) -> f.optString("add_time")).reversed());
            for (JSONObject f : rels) {
                JSONObject user = api.user(follows ? f.optString("p_user_id") : f.optString("a_user_id"));
                if (user == null) {
                    continue;
                }
                JSONObject row = new JSONObject();
                row.put("user_id", user.optString("id"));
                row.put("nick_name", user.optString("nick_name"));
                row.put("head_img", user.optString("head_img"));
                row.put("signature", user.optString("signature"));
                row.put("is_follow", api.followState(me, user.optString("id")));
                list.put(row);
            }
            return AppServer.page(r, list, PAGE_SIZE);
        });
        server.route("topic/userinfofortopic", r -> {
            JSONObject user = api.user(r.get("p_user_id"));
            if (user == null) {
                return AppServer.fail(AppServer.NO_DATA, "该用户不存在");
            }
            String me = r.get("a_user_id");
            String id = user.optString("id");
            JSONObject info = new JSONObject();
            info.put("nick_name", user.optString("nick_name"));
            info.put("head_img", user.optString("head_img"));
            info.put("sex", user.optString("sex", "0"));
            info.put("age", user.optString("age"));
            info.put("user_type", user.optString("user_type", "0"));
            info.put("follow_count", String.valueOf(store.select("user_relation", f -> f.optString("a_user_id").equals(id)).length()));
            info.put("followed_count", String.valueOf(store.select("user_relation", f -> f.optString("p_user_id").equals(id)).length()));
            info.put("forbid_follow", me.equals(id) ? "1" : "0");
            info.put("is_follow", api.followState(me, id));
            info.put("is_followed", store.find("user_relation", f -> f.optString("a_user_id").equals(id) && f.optString("p_user_id").equals(me)) == null ? "0" : "1");
            info.put("topic_list", api.slice(r, api.topicRows(api.topics(t -> t.optString("user_id").equals(id)), me)));
            return AppServer.ok("获取成功", info);
        });
        server.route("topic/addtopicreportinfo", r -> {
            if (api.user(r.get("user_id")) == null) {
                return AppServer.fail(AppServer.FAILED, "请先登录");
            }
            if (r.get("report_reason").trim().isEmpty()) {
                return AppServer.fail(AppServer.FAILED, "请输入举报原因");
            }
            String table = "1".equals(r.get("topic_report_type")) ? "topic_comment" : "topic";
            if (store.byId(table, r.get("key_id")) == null) {
                return AppServer.fail(AppServer.NO_DATA, "举报的内容已被删除");
            }
            JSONObject report = new JSONObject();
            report.put("topic_report_type", "1".equals(r.get("topic_report_type")) ? "1" : "0");
            report.put("user_id", r.get("user_id"));
            report.put("key_id", r.get("key_id"));
            report.put("report_reason", r.get("report_reason"));
            report.put("add_time", now());
            store.insert("topic_report", report);
            return AppServer.ok("举报成功，我们会尽快处理", null);
        });

        // ---- rewards ----
        server.route("topic/addrewardinfo", api::reward);
        server.route("topic/topicrewardlist", r -> AppServer.page(r, api.rewards(r.get("topic_id")), PAGE_SIZE));

        // ---- talk pages ----
        server.route("community/posttopicclasslist", r -> {
            JSONArray list = new JSONArray();
            for (JSONObject c : store.table("talk_class")) {
                JSONObject row = new JSONObject();
                row.put("talk_class_id", c.optString("id"));
                row.put("class_name", c.optString("class_name"));
                row.put("class_img", c.optString("class_img"));
                list.put(row);
            }
            return list.length() == 0 ? AppServer.fail(AppServer.NO_DATA, "暂无数据") : AppServer.ok("获取成功", list);
        });
        server.route("community/posttopiclist", r -> {
            JSONArray list = new JSONArray();
            for (JSONObject talk : store.table("talk")) {
                if (r.get("talk_class_id").isEmpty() || "0".equals(r.get("talk_class_id"))
                        || talk.optString("talk_class_id").equals(r.get("talk_class_id"))) {
                    list.put(api.talkRow(talk));
                }
            }
            return list.length() == 0 ? AppServer.fail(AppServer.NO_DATA, "暂无数据") : AppServer.ok("获取成功", list);
        });
        server.route("community/searchtopic", r -> {
            String words = r.get("key_words").trim();
            JSONArray list = new JSONArray();
            for (JSONObject talk : store.table("talk")) {
                if (talk.optString("talk_name").contains(words) || talk.optString("talk_desc").contains(words)) {
                    list.put(api.talkRow(talk));
                }
            }
            return list.length() == 0 ? AppServer.fail(AppServer.NO_DATA, "暂无数据") : AppServer.ok("获取成功", list);
        });
        server.route("community/topicpage", r -> {
            JSONObject talk = store.byId("talk", r.get("talk_id"));
            if (talk == null) {
                return AppServer.fail(AppServer.NO_DATA, "该话题不存在");
            }
            if (r.getInt("page", 1) <= 1) {
                talk.put("visit_count", String.valueOf(talk.optInt("visit_count", 0) + 1));
            }
            JSONObject page = api.talkRow(talk);
            page.put("talk_desc", talk.optString("talk_desc"));
            page.put("talk_bg_url", talk.optString("talk_bg_url"));
            page.put("visit_count", talk.optString("visit_count", "0"));
            page.put("is_follow", api.followsTalk(r.get("user_id"), talk.optString("id")) ? "1" : "0");
            List<JSONObject> topics = api.topics(t -> t.optString("talk_id").equals(talk.optString("id")) && api.isPublic(t));
            api.sort(topics, "2".equals(r.get("order_mark")) ? "2" : "1");
            page.put("topic_list", api.slice(r, api.topicRows(topics, r.get("user_id"))));
            return AppServer.ok("获取成功", page);
        });
        server.route("topic/talkopera", r -> {
            JSONObject talk = store.byId("talk", r.get("talk_id"));
            if (talk == null) {
                return AppServer.fail(AppServer.NO_DATA, "该话题不存在");
            }
            if (api.user(r.get("user_id")) == null) {
                return AppServer.fail(AppServer.FAILED, "请先登录");
            }
            Predicate<JSONObject> mine = f -> f.optString("user_id").equals(r.get("user_id")) && f.optString("talk_id").equals(r.get("talk_id"));
            if ("2".equals(r.get("opera_mark"))) {
                store.delete("talk_follow", mine);
                return AppServer.ok("已取消关注", null);
            }
            if (store.find("talk_follow", mine) == null) {
                JSONObject follow = new JSONObject();
                follow.put("user_id", r.get("user_id"));
                follow.put("talk_id", r.get("talk_id"));
                follow.put("add_time", now());
                store.insert("talk_follow", follow);
            }
            return AppServer.ok("关注成功", null);
        });
        server.route("topic/followtalklist", r -> {
            List<JSONObject> follows = rows(store.select("talk_follow", f -> f.optString("user_id").equals(r.get("user_id"))));
            follows.sort(Comparator.comparing((JSONObject f) -> f.optString("add_time")).reversed());
            JSONArray list = new JSONArray();
            for (JSONObject f : follows) {
                JSONObject talk = store.byId("talk", f.optString("talk_id"));
                if (talk != null) {
                    JSONObject row = api.talkRow(talk);
                    row.put("talk_bg_url", talk.optString("talk_bg_url"));
                    JSONObject talkClass = store.byId("talk_class", talk.optString("talk_class_id"));
                    row.put("class_name", talkClass == null ? "" : talkClass.optString("class_name"));
                    list.put(row);
                }
            }
            return AppServer.page(r, list, PAGE_SIZE);
        });
        server.route("topic/searchdata", r -> {
            JSONObject result = new JSONObject();
            JSONArray hot = new JSONArray();
            for (JSONObject h : store.table("hot_search")) {
                JSONObject row = new JSONObject();
                row.put("hot_search_id", h.optString("id"));
                row.put("hot_search_name", h.optString("hot_search_name"));
                hot.put(row);
            }
            List<JSONObject> talks = new ArrayList<>(store.table("talk"));
            talks.sort(Comparator.comparingInt((JSONObject t) -> api.joinCount(t.optString("id"))).reversed());
            JSONArray talkList = new JSONArray();
            for (int i = 0; i < talks.size() && i < 10; i++) {
                JSONObject row = new JSONObject();
                row.put("talk_id", talks.get(i).optString("id"));
                row.put("talk_name", talks.get(i).optString("talk_name"));
                talkList.put(row);
            }
            result.put("hot_search_list", hot);
            result.put("talk_search_list", talkList);
            return AppServer.ok("获取成功", result);
        });

        // ---- the community's class tab: the classes of the signed-in user ----
        server.route("community/classclasslist", r -> {
            JSONArray list = api.userClasses(r.get("user_id"));
            return list.length() == 0 ? AppServer.fail(AppServer.NO_DATA, "暂无班级") : AppServer.ok("获取成功", list);
        });
    }

    private final Store store;

    private TopicApi(Store store) {
        this.store = store;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static List<JSONObject> rows(JSONArray array) throws Exception {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getJSONObject(i));
        }
        return list;
    }

    JSONObject user(String id) {
        return id == null || id.isEmpty() || "0".equals(id) ? null : store.byId("user", id);
    }

    /** One page (page, page_size) of an array, an empty array past the end. */
    JSONArray slice(AppServer.Request r, JSONArray all) throws Exception {
        int page = Math.max(1, r.getInt("page", 1));
        int size = Math.max(1, r.getInt("page_size", PAGE_SIZE));
        JSONArray slice = new JSONArray();
        for (int i = (page - 1) * size; i < all.length() && i < page * size; i++) {
            slice.put(all.get(i));
        }
        return slice;
    }

    // ---- classes ----

    JSONArray classes(String parentId) throws Exception {
        JSONArray list = new JSONArray();
        for (JSONObject c : store.table("topic_class")) {
            if (c.optString("parent_id", "0").equals(parentId)) {
                list.put(classRow(c));
            }
        }
        return list;
    }

    /** class_id 0: every class that holds topics (the second level, or a first-level class without one); else its sub-classes. */
    JSONArray classList(String classId) throws Exception {
        JSONArray list = new JSONArray();
        for (JSONObject c : store.table("topic_class")) {
            boolean hasChildren = store.find("topic_class", s -> s.optString("parent_id").equals(c.optString("id"))) != null;
            if ("0".equals(classId) || classId.isEmpty() ? !hasChildren : c.optString("parent_id", "0").equals(classId)) {
                list.put(classRow(c));
            }
        }
        return list;
    }

    private JSONObject classRow(JSONObject c) throws Exception {
        JSONObject row = new JSONObject();
        row.put("topic_class_id", c.optString("id"));
        row.put("topic_class_name", c.optString("topic_class_name"));
        row.put("thumb_img", c.optString("thumb_img"));
        row.put("topic_class_abstract", c.optString("topic_class_abstract"));
        row.put("class_type", c.optString("class_type", "1"));
        return row;
    }

    JSONObject classInfo(JSONObject c) throws Exception {
        JSONObject info = classRow(c);
        String id = c.optString("id");
        String today = now().substring(0, 10);
        List<JSONObject> topics = topics(t -> t.optString("topic_class_id").equals(id));
        int todayCount = 0;
        for (JSONObject t : topics) {
            if (t.optString("add_time").startsWith(today)) {
                todayCount++;
            }
        }
        info.put("totle_topic_count", String.valueOf(topics.size()));
        info.put("today_topic_count", String.valueOf(todayCount));
        return info;
    }

    String className(JSONObject topic) {
        JSONObject c = store.byId("topic_class", topic.optString("topic_class_id"));
        return c == null ? "" : c.optString("topic_class_name");
    }

    // ---- topics ----

    List<JSONObject> topics(Predicate<JSONObject> where) throws Exception {
        List<JSONObject> list = rows(store.select("topic", where));
        sort(list, "1");
        return list;
    }

    /** A post of a class shows outside the class only when its teacher recommended it. */
    boolean isPublic(JSONObject topic) {
        String classId = topic.optString("organization_class_id", "0");
        return classId.isEmpty() || "0".equals(classId) || "1".equals(topic.optString("is_recommend_index"))
                || "1".equals(topic.optString("is_recommend_city"));
    }

    /** mark: 1 (or 0) newest first, 2 hot (praises and visits), 3 most comments. */
    void sort(List<JSONObject> topics, String mark) throws Exception {
        Comparator<JSONObject> newest = Comparator.comparing((JSONObject t) -> t.optString("add_time"))
                .thenComparingInt(t -> t.optInt("id")).reversed();
        if ("2".equals(mark)) {
            topics.sort(Comparator.comparingInt((JSONObject t) -> count("topic_praise", t) * 10 + t.optInt("visit_count", 0))
                    .reversed().thenComparing(newest));
        } else if ("3".equals(mark)) {
            topics.sort(Comparator.comparingInt((JSONObject t) -> commentCount(t.optString("id"))).reversed().thenComparing(newest));
        } else {
            topics.sort(newest);
        }
    }

    private int count(String table, JSONObject topic) {
        return store.select(table, p -> "0".equals(p.optString("type", "0")) && p.optString("key_id").equals(topic.optString("id"))).length();
    }

    private static boolean matches(JSONObject topic, String words) {
        return words == null || words.trim().isEmpty() || topic.optString("topic_content").contains(words.trim());
    }

    /** topic/topichomelist: order_mark 1 hot, 2 newest, 3 most comments. */
    List<JSONObject> homeList(String orderMark, String words) throws Exception {
        List<JSONObject> list = topics(t -> isPublic(t) && matches(t, words));
        sort(list, "1".equals(orderMark) ? "2" : "2".equals(orderMark) ? "1" : orderMark);
        return list;
    }

    /** community/topichomelist: order_mark 1 newest, 2 featured, 3 same city, 4 one class. */
    List<JSONObject> communityList(String orderMark, String cityId, String classId, String words) throws Exception {
        List<JSONObject> list;
        switch (orderMark) {
            case "2":
                // recommended posts first, then the most praised and visited
                list = topics(t -> isPublic(t) && matches(t, words));
                sort(list, "2");
                list.sort(Comparator.comparing((JSONObject t) -> !"1".equals(t.optString("is_recommend_index"))));
                return list;
            case "3":
                return topics(t -> t.optString("city_id").equals(cityId) && matches(t, words)
                        && (isPublicInClass(t) || "1".equals(t.optString("is_recommend_city"))));
            case "4":
                return topics(t -> t.optString("organization_class_id").equals(classId) && !classId.isEmpty() && !"0".equals(classId) && matches(t, words));
            default:
                list = topics(t -> isPublic(t) && matches(t, words)
                        && ("0".equals(classId) || classId.isEmpty() || t.optString("topic_class_id").equals(classId)));
                return list;
        }
    }

    private static boolean isPublicInClass(JSONObject topic) {
        String classId = topic.optString("organization_class_id", "0");
        return classId.isEmpty() || "0".equals(classId);
    }

    JSONObject topicList(AppServer.Request r, JSONObject classInfo, List<JSONObject> topics) throws Exception {
        JSONObject result = new JSONObject();
        if (classInfo != null) {
            result.put("topic_class_info", classInfo);
        }
        result.put("advert_list", new JSONArray());
        result.put("topic_list", slice(r, topicRows(topics, r.get("user_id"))));
        return result;
    }

    JSONArray topicRows(List<JSONObject> topics, String me) throws Exception {
        JSONArray list = new JSONArray();
        for (JSONObject t : topics) {
            list.put(topicRow(t, me));
        }
        return list;
    }

    private JSONObject topicRow(JSONObject t, String me) throws Exception {
        String id = t.optString("id");
        JSONObject user = store.byId("user", t.optString("user_id"));
        JSONObject row = new JSONObject();
        row.put("topic_id", id);
        row.put("user_id", t.optString("user_id"));
        row.put("nick_name", user == null ? "" : user.optString("nick_name"));
        row.put("user_image", user == null ? "" : user.optString("head_img"));
        row.put("topic_content", t.optString("topic_content"));
        row.put("publish_time", t.optString("add_time"));
        row.put("topic_gallery", t.optJSONArray("topic_gallery") == null ? new JSONArray() : t.optJSONArray("topic_gallery"));
        row.put("topic_img", firstImage(t));
        row.put("video_url", t.optString("video_url"));
        row.put("video_img", t.optString("video_img"));
        row.put("visit_count", t.optString("visit_count", "0"));
        row.put("praise_count", String.valueOf(count("topic_praise", t)));
        row.put("comment_count", String.valueOf(commentCount(id)));
        row.put("is_praise", praised(me, "0", id) ? "1" : "0");
        row.put("topic_income", income(id));
        JSONArray comments = comments(id, me);
        JSONArray few = new JSONArray();
        for (int i = 0; i < comments.length() && i < 2; i++) {
            few.put(comments.get(i));
        }
        row.put("comment_list", few);
        return row;
    }

    String firstImage(JSONObject topic) throws Exception {
        JSONArray gallery = topic.optJSONArray("topic_gallery");
        if (gallery != null && gallery.length() > 0) {
            return gallery.getJSONObject(0).optString("topic_thumb_img");
        }
        return topic.optString("video_img");
    }

    private boolean praised(String me, String type, String keyId) {
        return me != null && !me.isEmpty() && store.find("topic_praise", p -> p.optString("user_id").equals(me)
                && p.optString("type").equals(type) && p.optString("key_id").equals(keyId)) != null;
    }

    private int commentCount(String topicId) {
        return store.select("topic_comment", c -> c.optString("topic_id").equals(topicId)).length();
    }

    private String income(String topicId) throws Exception {
        BigDecimal total = BigDecimal.ZERO;
        for (JSONObject reward : store.table("topic_reward")) {
            if (reward.optString("topic_id").equals(topicId)) {
                total = total.add(new BigDecimal(reward.optString("reward_amount", "0")));
            }
        }
        return total.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    JSONObject topicInfo(JSONObject t, String me) throws Exception {
        JSONObject info = topicRow(t, me);
        info.remove("comment_list");
        String id = t.optString("id");
        info.put("publish_address", t.optString("publish_address"));
        info.put("publish_lat", t.optString("publish_lat", "0"));
        info.put("publish_lng", t.optString("publish_lng", "0"));
        info.put("is_collect", store.find("topic_collect", c -> c.optString("user_id").equals(me) && c.optString("topic_id").equals(id)) == null ? "0" : "1");
        info.put("collect_count", String.valueOf(store.select("topic_collect", c -> c.optString("topic_id").equals(id)).length()));
        info.put("is_follow", followState(me, t.optString("user_id")));
        info.put("is_recommend_index", t.optString("is_recommend_index", "0"));
        info.put("is_recommend_city", t.optString("is_recommend_city", "0"));
        JSONObject talk = store.byId("talk", t.optString("talk_id"));
        info.put("talk_id", talk == null ? "0" : talk.optString("id"));
        info.put("talk_name", talk == null ? "" : talk.optString("talk_name"));
        info.put("teacher_user_id", teacherOf(t));
        JSONArray rewards = rewards(id);
        info.put("reward_count", String.valueOf(rewards.length()));
        info.put("total_reward_amount", income(id));
        String content = t.optString("topic_content");
        info.put("share_title", content.length() > 20 ? content.substring(0, 20) : content);
        info.put("share_content", content);
        info.put("share_url", "");
        return info;
    }

    /** The teacher of the class a post was made in (organization_class.teacher_id). */
    String teacherOf(JSONObject topic) throws Exception {
        String classId = topic.optString("organization_class_id", "0");
        if (classId.isEmpty() || "0".equals(classId)) {
            return "0";
        }
        JSONObject c = store.byId("organization_class", classId);
        if (c == null) {
            return "0";
        }
        return c.optString("teacher_id", "0");
    }

    /** 0 not followed, 1 me following him, 2 each other. */
    String followState(String me, String other) {
        if (me == null || me.isEmpty() || me.equals(other)) {
            return "0";
        }
        boolean mine = store.find("user_relation", f -> f.optString("a_user_id").equals(me) && f.optString("p_user_id").equals(other)) != null;
        boolean his = store.find("user_relation", f -> f.optString("a_user_id").equals(other) && f.optString("p_user_id").equals(me)) != null;
        return !mine ? "0" : his ? "2" : "1";
    }

    JSONObject addTopic(AppServer.Request r) throws Exception {
        JSONObject user = user(r.get("user_id"));
        if (user == null) {
            return AppServer.fail(AppServer.FAILED, "请先登录");
        }
        if (r.get("topic_content").trim().isEmpty()) {
            return AppServer.fail(AppServer.FAILED, "请输入帖子内容");
        }
        String type = r.get("type");
        if ("1".equals(type) && r.files.isEmpty()) {
            return AppServer.fail(AppServer.FAILED, "请选择图片");
        }
        if ("2".equals(type) && !r.files.containsKey("video")) {
            return AppServer.fail(AppServer.FAILED, "请添加视频");
        }
        String classId = r.get("topic_class_id");
        if (!classId.isEmpty() && !"0".equals(classId) && store.byId("topic_class", classId) == null) {
            return AppServer.fail(AppServer.FAILED, "请选择分类");
        }
        String talkId = r.get("talk_id");
        if (!talkId.isEmpty() && !"0".equals(talkId) && store.byId("talk", talkId) == null) {
            return AppServer.fail(AppServer.FAILED, "该话题不存在");
        }
        JSONObject topic = new JSONObject();
        topic.put("user_id", user.optString("id"));
        topic.put("topic_class_id", classId.isEmpty() ? "0" : classId);
        topic.put("talk_id", talkId.isEmpty() ? "0" : talkId);
        topic.put("organization_class_id", r.get("organization_class_id").isEmpty() ? "0" : r.get("organization_class_id"));
        topic.put("city_id", user.optString("city_id", "0"));
        topic.put("type", type.isEmpty() ? "0" : type);
        topic.put("topic_content", r.get("topic_content"));
        topic.put("publish_address", r.get("publish_address"));
        topic.put("publish_lat", r.get("publish_lat").isEmpty() ? "0" : r.get("publish_lat"));
        topic.put("publish_lng", r.get("publish_lng").isEmpty() ? "0" : r.get("publish_lng"));
        JSONArray gallery = new JSONArray();
        List<String> names = new ArrayList<>();
        for (String name : r.files.keySet()) {
            if (name.startsWith("image")) {
                names.add(name);
            }
        }
        names.sort(Comparator.comparingInt(n -> Integer.parseInt(n.substring(5).isEmpty() ? "0" : n.substring(5))));
        for (String name : names) {
            JSONObject image = new JSONObject();
            image.put("gallery_id", String.valueOf(gallery.length() + 1));
            image.put("topic_big_img", r.files.get(name));
            image.put("topic_source_img", r.files.get(name));
            image.put("topic_thumb_img", r.files.get(name));
            gallery.put(image);
        }
        topic.put("topic_gallery", gallery);
        topic.put("video_url", r.files.containsKey("video") ? r.files.get("video") : "");
        topic.put("video_img", r.files.containsKey("video_img") ? r.files.get("video_img") : "");
        topic.put("visit_count", "0");
        topic.put("is_recommend_index", "0");
        topic.put("is_recommend_city", "0");
        topic.put("add_time", now());
        store.insert("topic", topic);
        JSONObject result = new JSONObject();
        result.put("topic_id", topic.optString("id"));
        return AppServer.ok("发布成功", result);
    }

    void removeTopic(String id) throws Exception {
        store.delete("topic", t -> t.optString("id").equals(id));
        Set<String> comments = new HashSet<>();
        for (JSONObject c : store.table("topic_comment")) {
            if (c.optString("topic_id").equals(id)) {
                comments.add(c.optString("id"));
            }
        }
        store.delete("topic_comment", c -> c.optString("topic_id").equals(id));
        store.delete("topic_praise", p -> ("0".equals(p.optString("type")) && p.optString("key_id").equals(id))
                || ("1".equals(p.optString("type")) && comments.contains(p.optString("key_id"))));
        store.delete("topic_collect", c -> c.optString("topic_id").equals(id));
    }

    // ---- comments ----

    /** The top comments of a topic, newest first, each with its replies (oldest first). */
    JSONArray comments(String topicId, String me) throws Exception {
        List<JSONObject> all = rows(store.select("topic_comment", c -> c.optString("topic_id").equals(topicId)));
        all.sort(Comparator.comparingInt(c -> c.optInt("id")));
        JSONArray list = new JSONArray();
        for (int i = all.size() - 1; i >= 0; i--) {
            JSONObject c = all.get(i);
            if (!"0".equals(c.optString("post_id", "0"))) {
                continue;
            }
            JSONObject user = store.byId("user", c.optString("user_id"));
            JSONObject row = new JSONObject();
            row.put("comment_id", c.optString("id"));
            row.put("user_id", c.optString("user_id"));
            row.put("nick_name", user == null ? "" : user.optString("nick_name"));
            row.put("user_image", user == null ? "" : user.optString("head_img"));
            row.put("content", c.optString("content"));
            row.put("add_time", c.optString("add_time"));
            row.put("comment_gallery", c.optJSONArray("comment_gallery") == null ? new JSONArray() : c.optJSONArray("comment_gallery"));
            row.put("praise_count", String.valueOf(store.select("topic_praise", p -> "1".equals(p.optString("type")) && p.optString("key_id").equals(c.optString("id"))).length()));
            row.put("is_praise", praised(me, "1", c.optString("id")) ? "1" : "0");
            JSONArray replies = new JSONArray();
            for (JSONObject reply : all) {
                if (reply.optString("post_id").equals(c.optString("id"))) {
                    replies.put(replyRow(reply, me));
                }
            }
            row.put("comment_reply_list", replies);
            list.put(row);
        }
        return list;
    }

    private JSONObject replyRow(JSONObject reply, String me) throws Exception {
        JSONObject user = store.byId("user", reply.optString("user_id"));
        JSONObject puser = store.byId("user", reply.optString("puser_id"));
        JSONObject row = new JSONObject();
        row.put("comment_id", reply.optString("id"));
        row.put("user_id", reply.optString("user_id"));
        row.put("nick_name", user == null ? "" : user.optString("nick_name"));
        row.put("head_img", user == null ? "" : user.optString("head_img"));
        row.put("puser_id", reply.optString("puser_id"));
        row.put("pnick_name", puser == null ? "" : puser.optString("nick_name"));
        row.put("content", reply.optString("content"));
        row.put("add_time", reply.optString("add_time"));
        row.put("praise_count", String.valueOf(store.select("topic_praise", p -> "1".equals(p.optString("type")) && p.optString("key_id").equals(reply.optString("id"))).length()));
        row.put("is_praise", praised(me, "1", reply.optString("id")) ? "1" : "0");
        return row;
    }

    /** What others did to me: comments on my posts or answering me (is_praise 0), praises of my comments (is_praise 1). */
    JSONArray repliesToMe(String me) throws Exception {
        List<JSONObject[]> items = new ArrayList<>();
        for (JSONObject c : store.table("topic_comment")) {
            if (c.optString("user_id").equals(me)) {
                continue;
            }
            JSONObject topic = store.byId("topic", c.optString("topic_id"));
            if (topic == null) {
                continue;
            }
            boolean toMe = c.optString("puser_id").equals(me)
                    || ("0".equals(c.optString("post_id", "0")) && topic.optString("user_id").equals(me));
            if (toMe) {
                items.add(new JSONObject[]{c, topic, null});
            }
        }
        for (JSONObject p : store.table("topic_praise")) {
            if (!"1".equals(p.optString("type")) || p.optString("user_id").equals(me)) {
                continue;
            }
            JSONObject c = store.byId("topic_comment", p.optString("key_id"));
            if (c != null && c.optString("user_id").equals(me)) {
                JSONObject topic = store.byId("topic", c.optString("topic_id"));
                if (topic != null) {
                    items.add(new JSONObject[]{c, topic, p});
                }
            }
        }
        items.sort(Comparator.comparing((JSONObject[] i) -> (i[2] == null ? i[0] : i[2]).optString("add_time")).reversed());
        JSONArray list = new JSONArray();
        for (JSONObject[] item : items) {
            JSONObject c = item[0];
            JSONObject topic = item[1];
            JSONObject actor = store.byId("user", item[2] == null ? c.optString("user_id") : item[2].optString("user_id"));
            JSONObject author = store.byId("user", topic.optString("user_id"));
            JSONObject row = new JSONObject();
            row.put("comment_id", c.optString("id"));
            row.put("topic_id", topic.optString("id"));
            row.put("topic_content", topic.optString("topic_content"));
            row.put("thumb_img", firstImage(topic));
            row.put("publish_user_name", author == null ? "" : author.optString("nick_name"));
            row.put("comment_nick_name", actor == null ? "" : actor.optString("nick_name"));
            row.put("user_image", actor == null ? "" : actor.optString("head_img"));
            row.put("content", c.optString("content"));
            row.put("is_praise", item[2] == null ? "0" : "1");
            row.put("publish_time", (item[2] == null ? c : item[2]).optString("add_time"));
            JSONArray replies = new JSONArray();
            for (JSONObject reply : store.table("topic_comment")) {
                if (reply.optString("post_id").equals(c.optString("id"))) {
                    JSONObject u = store.byId("user", reply.optString("user_id"));
                    JSONObject pu = store.byId("user", reply.optString("puser_id"));
                    JSONObject r = new JSONObject();
                    r.put("comment_id", reply.optString("id"));
                    r.put("user_id", reply.optString("user_id"));
                    r.put("puser_id", reply.optString("puser_id"));
                    r.put("comment_nick_name", u == null ? "" : u.optString("nick_name"));
                    r.put("pcomment_nick_name", pu == null ? "" : pu.optString("nick_name"));
                    r.put("content", reply.optString("content"));
                    replies.put(r);
                }
            }
            row.put("comment_list", replies);
            list.put(row);
        }
        return list;
    }

    // ---- rewards ----

    JSONArray rewards(String topicId) throws Exception {
        List<JSONObject> list = rows(store.select("topic_reward", w -> w.optString("topic_id").equals(topicId)));
        list.sort(Comparator.comparing((JSONObject w) -> w.optString("pay_time")).reversed());
        JSONArray rows = new JSONArray();
        for (JSONObject w : list) {
            JSONObject user = store.byId("user", w.optString("from_user_id"));
            JSONObject row = new JSONObject();
            row.put("reward_id", w.optString("id"));
            row.put("reward_amount", w.optString("reward_amount"));
            row.put("from_user_id", w.optString("from_user_id"));
            row.put("nick_name", user == null ? "" : user.optString("nick_name"));
            row.put("head_img", user == null ? "" : user.optString("head_img"));
            row.put("pay_time", w.optString("pay_time"));
            rows.put(row);
        }
        return rows;
    }

    /**
     * A reward. Wallet (pay_type 1): the pay password (pay_pwd on the user row, as the app sends it) and the balance
     * (user_fees on the user row) are checked, the amount moves from the giver's balance to the receiver's.
     * Alipay and WeChat can't be had here: refused.
     */
    JSONObject reward(AppServer.Request r) throws Exception {
        JSONObject from = user(r.get("from_user_id"));
        if (from == null) {
            return AppServer.fail(AppServer.FAILED, "请先登录");
        }
        JSONObject topic = store.byId("topic", r.get("topic_id"));
        if (topic == null) {
            return AppServer.fail(AppServer.NO_DATA, "该帖子已被删除");
        }
        JSONObject to = user(topic.optString("user_id"));
        if (to == null) {
            return AppServer.fail(AppServer.NO_DATA, "该用户不存在");
        }
        if (to.optString("id").equals(from.optString("id"))) {
            return AppServer.fail(AppServer.FAILED, "不能打赏自己的帖子");
        }
        BigDecimal amount;
        try {
            amount = new BigDecimal(r.get("reward_amount").trim());
        } catch (NumberFormatException e) {
            return AppServer.fail(AppServer.FAILED, "请输入打赏金额");
        }
        if (amount.signum() <= 0) {
            return AppServer.fail(AppServer.FAILED, "打赏金额必须大于0");
        }
        if (!"1".equals(r.get("pay_type"))) {
            return AppServer.fail(AppServer.FAILED, "暂不支持该支付方式，请使用余额支付");
        }
        String payPwd = from.optString("pay_pwd");
        if (payPwd.isEmpty()) {
            return AppServer.fail(106, "请先设置支付密码");
        }
        if (!payPwd.equals(r.get("pay_pwd"))) {
            return AppServer.fail(AppServer.FAILED, "支付密码错误");
        }
        if (AccountApi.fees(from).compareTo(amount) < 0) {
            return AppServer.fail(AppServer.FAILED, "余额不足");
        }
        AccountApi.changeFees(store, from, amount.negate(), "打赏", "打赏帖子：" + title(topic));
        AccountApi.changeFees(store, to, amount, "收到打赏", "帖子收到打赏：" + title(topic));
        JSONObject reward = new JSONObject();
        reward.put("from_user_id", from.optString("id"));
        reward.put("to_user_id", to.optString("id"));
        reward.put("topic_id", topic.optString("id"));
        reward.put("reward_amount", amount.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
        reward.put("pay_type", "1");
        reward.put("pay_time", now());
        store.insert("topic_reward", reward);
        Notices.notice(store, to.optString("id"), Notices.TOPIC_REWARD, topic.optString("id"), "话题打赏",
                from.optString("nick_name") + "打赏了您的帖子" + reward.optString("reward_amount") + "元");
        JSONObject result = new JSONObject();
        result.put("reward_id", reward.optString("id"));
        return AppServer.ok("打赏成功", result);
    }

    private static String title(JSONObject topic) throws Exception {
        String content = topic.optString("topic_content");
        return content.length() > 20 ? content.substring(0, 20) + "…" : content;
    }

    // ---- talks ----

    JSONObject talkRow(JSONObject talk) throws Exception {
        JSONObject row = new JSONObject();
        row.put("talk_id", talk.optString("id"));
        row.put("talk_name", talk.optString("talk_name"));
        row.put("join_count", String.valueOf(joinCount(talk.optString("id"))));
        return row;
    }

    /** Who takes part in a talk: its followers and the writers of its posts. */
    int joinCount(String talkId) {
        Set<String> users = new HashSet<>();
        for (JSONObject f : store.table("talk_follow")) {
            if (f.optString("talk_id").equals(talkId)) {
                users.add(f.optString("user_id"));
            }
        }
        for (JSONObject t : store.table("topic")) {
            if (t.optString("talk_id").equals(talkId)) {
                users.add(t.optString("user_id"));
            }
        }
        return users.size();
    }

    boolean followsTalk(String me, String talkId) {
        return store.find("talk_follow", f -> f.optString("user_id").equals(me) && f.optString("talk_id").equals(talkId)) != null;
    }

    /** The organization classes the user teaches (teacher_id) or joined (class_member, paid). */
    JSONArray userClasses(String me) throws Exception {
        JSONArray list = new JSONArray();
        if (me == null || me.isEmpty() || "0".equals(me)) {
            return list;
        }
        Set<String> ids = new HashSet<>();
        for (JSONObject c : store.table("organization_class")) {
            if (me.equals(c.optString("teacher_id"))) {
                ids.add(c.optString("id"));
            }
        }
        for (JSONObject m : store.table("class_member")) {
            if (me.equals(m.optString("user_id")) && "2".equals(m.optString("order_state"))) {
                ids.add(m.optString("organization_class_id"));
            }
        }
        for (JSONObject c : store.table("organization_class")) {
            if (ids.contains(c.optString("id"))) {
                JSONObject row = new JSONObject();
                row.put("organization_class_id", c.optString("id"));
                row.put("organization_class_name", c.optString("organization_class_name"));
                list.put(row);
            }
        }
        return list;
    }
}
