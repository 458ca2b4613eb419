// Part of the stand-in server: system/* (devices, regions: country, provinces, cities and districts; open and hot cities).
package com.lanletia.server;

import org.json.JSONArray;
import org.json.JSONObject;

class SystemApi {
    /** region layers of system/regionlist (layer_id) and the table of each */
    private static final String[] LAYERS = {"country", "province", "city", "district"};
    /** the parent key of each layer's rows */
    private static final String[] PARENTS = {null, "country_id", "province_id", "city_id"};

    static void register(AppServer server) throws Exception {
        Store store = server.store();
        store.seed("city.json");
        // the device's user now: a signed-in user, or "0" (no one) when the app signs out
        server.route("system/updatedevicestate", r -> {
            JSONObject user = store.byId("user", r.get("user_id"));
            Notices.bind(store, user, r.get("device_token"));
            if (user != null) {
                user.put("device_type", r.get("device_type"));
            }
            return AppServer.ok("更新成功", null);
        });
        // the cities where the service is open, with the hot ones (ChengShiModel)
        server.route("system/opencitylist", r -> {
            JSONArray open = new JSONArray();
            JSONArray hot = new JSONArray();
            for (JSONObject city : store.table("city")) {
                if (!"1".equals(city.optString("is_open"))) {
                    continue;
                }
                JSONObject item = new JSONObject();
                item.put("city_id", city.optString("id"));
                item.put("city_name", city.optString("city_name"));
                item.put("initial_letter", city.optString("initial_letter"));
                open.put(item);
                if ("1".equals(city.optString("is_hot"))) {
                    JSONObject hotItem = new JSONObject();
                    hotItem.put("city_id", city.optString("id"));
                    hotItem.put("city_name", city.optString("city_name"));
                    hot.put(hotItem);
                }
            }
            if (open.length() == 0) {
                return AppServer.fail(AppServer.NO_DATA, "暂无数据");
            }
            JSONObject result = new JSONObject();
            result.put("open_city_list", open);
            result.put("hot_city_list", hot);
            return AppServer.ok("获取成功", result);
        });
        // the regions of one layer under a parent (UserAddressAreaModel, ChooseCityDistrictModel)
        server.route("system/regionlist", r -> {
            int layer = r.getInt("layer_id", -1);
            if (layer < 0 || layer >= LAYERS.length) {
                return AppServer.fail(AppServer.NO_DATA, "暂无数据");
            }
            String pid = r.get("pid");
            JSONArray regions = new JSONArray();
            for (JSONObject row : store.table(LAYERS[layer])) {
                if (PARENTS[layer] != null && !row.optString(PARENTS[layer]).equals(pid)) {
                    continue;
                }
                JSONObject region = new JSONObject();
                region.put("region_id", row.optString("id"));
                region.put("region_name", row.optString("region_name"));
                int children = 0;
                if (layer + 1 < LAYERS.length) {
                    children = store.select(LAYERS[layer + 1], c -> c.optString(PARENTS[layer + 1]).equals(row.optString("id"))).length();
                }
                region.put("child_count", String.valueOf(children));
                regions.put(region);
            }
            return regions.length() == 0 ? AppServer.fail(AppServer.NO_DATA, "暂无数据") : AppServer.ok("获取成功", regions);
        });
        // a city or a district by its name (with or without its 市/区 suffix), or by a located place's province, city and
        // district joined into one name (河南省郑州市金水区, or 河南省郑州金水区): that district
        server.route("system/cityordistrictidbyname", r -> {
            String name = r.get("region_name").trim();
            if (name.isEmpty()) {
                return AppServer.fail(AppServer.NO_DATA, "暂无数据");
            }
            JSONObject result = new JSONObject();
            JSONObject city = store.find("city", c -> sameName(c, name));
            if (city == null) {
                JSONObject district = store.find("district", d -> sameName(d, name) || inPlace(store, d, name));
                if (district == null) {
                    return AppServer.fail(AppServer.NO_DATA, "暂无数据");
                }
                result.put("district_id", district.optString("id"));
                result.put("district_name", district.optString("region_name"));
                city = store.byId("city", district.optString("city_id"));
            }
            result.put("city_id", city.optString("id"));
            result.put("city_name", city.optString("city_name"));
            result.put("is_open", city.optString("is_open"));
            return AppServer.ok("获取成功", result);
        });
    }

    private static boolean sameName(JSONObject row, String name) {
        return name.equals(row.optString("region_name")) || name.equals(row.optString("city_name"));
    }

    /** whether a place's joined name holds the district's city and then the district */
    private static boolean inPlace(Store store, JSONObject district, String place) {
        JSONObject city = store.byId("city", district.optString("city_id"));
        int at = city == null ? -1 : place.indexOf(city.optString("city_name"));
        return at >= 0 && place.indexOf(district.optString("region_name"), at) >= 0;
    }

    /** Puts a province, city and district (ids and names) on a user row; unknown ids are kept as sent, with no name. */
    static void setRegion(Store store, JSONObject user, String provinceId, String cityId, String districtId) throws Exception {
        String[] ids = {provinceId, cityId, districtId};
        String[] tables = {"province", "city", "district"};
        for (int i = 0; i < ids.length; i++) {
            String id = ids[i] == null || ids[i].isEmpty() ? "0" : ids[i];
            JSONObject row = store.byId(tables[i], id);
            user.put(tables[i] + "_id", id);
            user.put(tables[i] + "_name", row == null ? "" : row.optString("region_name"));
        }
    }
}
