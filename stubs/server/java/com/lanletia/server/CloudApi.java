// Part of the stand-in server: cloud/* (the cloud albums of a user, gallery_type 1, and of a class, gallery_type 2:
// the pictures the app records after uploading them to its OSS bucket, their space and deletion).
package com.lanletia.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Serves a user's or a class's cloud album from the "cloud_gallery" table of the shared Store,
 * where rows are matched by gallery_type and key_id. owner looks the album's owner up in the user
 * or organization_class table, pictures filters the rows of one album in insertion order, and used
 * adds up their img_size values, with any size parse cannot read counting as 0. The info route
 * reverses that order, takes one page and groups rows that follow each other under the first ten
 * characters of add_time. The add route checks the owner, the count and the 1G total before
 * inserting, and skips a source URL the album already holds. Deletion only matches ids inside the
 * requested album.
 */
class CloudApi {
    /** the space of each album, in bytes (1G) */
    private static final long SPACE = 1024L * 1024 * 1024;
    /** the most pictures one submission records */
    private static final int MOST_PER_SUBMISSION = 30;
    /** the app's OSS bucket, path-style on the storage the setting duida.oss names; its objects are named by their key */
    private static final String BUCKET = "/tiantianxiangshang-hz/";

    static void register(AppServer server) throws Exception {
        Store store = server.store();
        server.route("cloud/cloudalbuminfo", r -> {
            JSONObject owner = owner(store, r.get("gallery_type"), r.get("key_id"));
            if (owner == null) {
                return AppServer.fail(AppServer.NO_DATA, "相册不存在");
            }
            List<JSONObject> pictures = pictures(store, r.get("gallery_type"), r.get("key_id"));
            Collections.reverse(pictures);
            // a page of pictures (the newest first), grouped by the day they were added
            int page = Math.max(1, r.getInt("page", 1));
            int size = Math.max(1, r.getInt("page_size", 30));
            JSONArray days = new JSONArray();
            JSONObject day = null;
            for (int i = (page - 1) * size; i < pictures.size() && i < page * size; i++) {
                JSONObject picture = pictures.get(i);
                String date = picture.optString("add_time").substring(0, 10);
                if (day == null || !day.optString("add_time").equals(date)) {
                    day = new JSONObject();
                    day.put("add_time", date);
                    day.put("gallery_list", new JSONArray());
                    days.put(day);
                }
                JSONObject row = new JSONObject();
                row.put("gallery_id", picture.optString("id"));
                row.put("user_id", picture.optString("user_id"));
                row.put("img_size", picture.optString("img_size"));
                row.put("source_img", picture.optString("source_img"));
                row.put("big_img", picture.optString("source_img"));
                row.put("thumb_img", picture.optString("source_img"));
                day.getJSONArray("gallery_list").put(row);
            }
            JSONObject result = new JSONObject();
            result.put("server_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            result.put("memory_space", "1G");
            result.put("used_space_percent", String.format("%.2f", used(pictures) * 100.0 / SPACE));
            result.put("head_img", "1".equals(r.get("gallery_type")) ? owner.optString("head_img") : owner.optString("thumb_img"));
            result.put("cloud_gallery_list", days);
            return AppServer.ok("获取成功", result);
        });
        server.route("cloud/deletecloudgallery", r -> {
            List<String> ids = new ArrayList<>();
            for (String id : r.get("gallery_ids").split(",")) {
                if (!id.trim().isEmpty()) {
                    ids.add(id.trim());
                }
            }
            if (ids.isEmpty()) {
                return AppServer.fail(AppServer.FAILED, "请选择图片");
            }
            int deleted = store.delete("cloud_gallery", g -> ids.contains(g.optString("id"))
                    && g.optString("gallery_type").equals(r.get("gallery_type")) && g.optString("key_id").equals(r.get("key_id")));
            return deleted == 0 ? AppServer.fail(AppServer.FAILED, "图片不存在") : AppServer.ok("删除成功", null);
        });
        // the pictures of a finished upload task: "key,size|key,size"; 103 no space left, 104 no album, 105 too many
        server.route("cloud/addcloudeffect", r -> {
            String type = r.get("type");
            if (owner(store, type, r.get("key_id")) == null) {
                return AppServer.fail(104, "相册不存在");
            }
            List<String[]> files = new ArrayList<>();
            long adding = 0;
            for (String file : r.get("file_name").split("\\|")) {
                String[] pathAndSize = file.split(",");
                if (pathAndSize[0].trim().isEmpty()) {
                    continue;
                }
                long size = pathAndSize.length > 1 ? parse(pathAndSize[1]) : 0;
                files.add(new String[]{pathAndSize[0].trim(), String.valueOf(size)});
                adding += size;
            }
            if (files.isEmpty()) {
                return AppServer.fail(AppServer.FAILED, "请选择图片");
            }
            if (files.size() > MOST_PER_SUBMISSION) {
                return AppServer.fail(105, "图片数量超出限制");
            }
            if (used(pictures(store, type, r.get("key_id"))) + adding > SPACE) {
                return AppServer.fail(AppServer.FAILED, "云相册空间不足");
            }
            String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            List<JSONObject> album = pictures(store, type, r.get("key_id"));
            for (String[] file : files) {
                String source = file[0].startsWith("http") ? file[0] : System.getProperty("duida.oss", "http://127.0.0.1:18081") + BUCKET + file[0];
                // a stored picture handed in again (the app resubmits a finished task on each reload) stays one picture
                if (album.stream().anyMatch(g -> g.optString("source_img").equals(source))) {
                    continue;
                }
                JSONObject row = new JSONObject();
                row.put("gallery_type", type);
                row.put("key_id", r.get("key_id"));
                row.put("user_id", r.get("key_id"));
                row.put("source_img", source);
                row.put("img_size", file[1]);
                row.put("add_time", now);
                store.insert("cloud_gallery", row);
            }
            return AppServer.ok("上传成功", null);
        });
    }

    /** the album's owner: the user (gallery_type 1) or the class (2) */
    private static JSONObject owner(Store store, String type, String keyId) {
        if ("1".equals(type)) {
            return store.byId("user", keyId);
        }
        if ("2".equals(type)) {
            return store.byId("organization_class", keyId);
        }
        return null;
    }

    private static List<JSONObject> pictures(Store store, String type, String keyId) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject g : store.table("cloud_gallery")) {
            if (g.optString("gallery_type").equals(type) && g.optString("key_id").equals(keyId)) {
                list.add(g);
            }
        }
        return list;
    }

    private static long used(List<JSONObject> pictures) {
        long used = 0;
        for (JSONObject g : pictures) {
            used += parse(g.optString("img_size"));
        }
        return used;
    }

    private static long parse(String number) {
        try {
            return Long.parseLong(number.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
