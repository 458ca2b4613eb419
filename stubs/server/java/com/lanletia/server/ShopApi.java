// Part of the stand-in server: the points shop (goods/*) and the users' delivery addresses (user/*address*). Seeded from
// data/shop.json: goods classes, goods with their specifications, stock and prices, adverts; a family's address and an
// exchange the operator has sent.
//
// Tables (owner: this module):
//   goods_class   id, class_name, thumb_img, pid ("0" a first class), layer (1, 2, 3)                       (seed)
//   goods         id, goods_name, class_id (a third class), goods_img, thumb_img, goods_point, member_price, mark_price,
//                 sale_num, goods_type ("1" sent to an address, "2" picked up at a selling organization), is_hot, is_new,
//                 shop_ids (organizations that hand it out), stock_num (goods without specifications),
//                 gallery [{photo_id, thumb_img, big_img, source_img}], specification [{specification_id,
//                 specification_name, specification_value_list [{specification_value_id, specification_value_name,
//                 thumb_img}]}], stock_price_list [{first_specification_value_id, second_specification_value_id ("" with
//                 one specification), goods_point, goods_price, goods_stock}], paras [{goods_class_attribute_id,
//                 goods_class_attribute_name, goods_classattribute_value_name}], goods_detail (html)      (seed)
//   goods_advert  id, position ("1" banner, "2" middle, "3" end), advert_title, advert_type, thumb_img, big_img,
//                 link_url, key_id                                                                          (seed)
//   user_address  id, user_id, consignee, telphone, province_id, city_id, district_id, province_name, city_name,
//                 district_name, address, address_detail, is_default
//   goods_order   id, order_no, user_id, goods_id, first/second_specification_value_id, buy_num, goods_count,
//                 order_goods_list [one goods], total_point, order_total_fees (money), need_pay_price, order_state
//                 ("1" unpaid, "2" paid, "3" sent, "4" received, "5" commented, "6" cancelled, "7" deleted,
//                 "8" after-sale applied, "9" refunded), user_address_info, address_detail, shop_id, organization_name,
//                 lat, lng, memo, logistics_company, logistics_number, application_reason, add_time
//   goods_comment id, goods_id, order_id, user_id, comment, score, comment_img_list [{gallery_id, thumb_img, big_img,
//                 source_img}], add_time
// An exchange takes the goods' points from the user's "user_points" at once and lowers the stock; the money part is paid
// through hybridpaycashier (AccountApi). Regions come from SystemApi's tables (province, city, district); selling
// organizations from the organization table.
package com.lanletia.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class ShopApi {
    private static final String[] STATE_NAMES = {"", "待付款", "待发货", "待收货", "待评价", "已完成", "已取消", "已删除",
            "售后中", "已退款"};

    static void register(AppServer server) throws Exception {
        Store store = server.store();
        store.seed("shop.json");
        for (JSONObject goods : store.table("goods")) {
            server.putFile("goods_" + goods.optString("id") + ".html",
                    ("<html><body>" + goods.optString("goods_detail") + "</body></html>").getBytes(StandardCharsets.UTF_8));
        }
        registerGoods(server, store);
        registerOrders(server, store);
        registerAddresses(server, store);
    }

    // ---- goods ----

    private static void registerGoods(AppServer server, Store store) {
        server.route("goods/goodsindex", r -> {
            JSONObject result = new JSONObject();
            JSONArray banners = new JSONArray();
            for (JSONObject advert : rows(store.select("goods_advert", a -> "1".equals(a.optString("position"))))) {
                banners.put(advert(advert));
            }
            result.put("advert_list", banners);
            JSONObject middle = store.find("goods_advert", a -> "2".equals(a.optString("position")));
            JSONObject end = store.find("goods_advert", a -> "3".equals(a.optString("position")));
            result.put("middle_advert", middle == null ? new JSONObject() : advert(middle));
            result.put("end_advert", end == null ? new JSONObject() : advert(end));
            JSONArray classes = new JSONArray();
            for (JSONObject c : rows(store.select("goods_class", c -> "1".equals(c.optString("layer"))))) {
                classes.put(new JSONObject().put("class_id", c.optString("id")).put("class_name", c.optString("class_name"))
                        .put("thumb_img", c.optString("thumb_img")));
            }
            result.put("goods_class_list", classes);
            JSONArray hot = new JSONArray();
            JSONArray fresh = new JSONArray();
            for (JSONObject goods : store.table("goods")) {
                if ("1".equals(goods.optString("is_hot"))) {
                    hot.put(goodsItem(goods));
                }
                if ("1".equals(goods.optString("is_new"))) {
                    fresh.put(goodsItem(goods));
                }
            }
            result.put("goods_list", hot);
            result.put("new_goods_list", fresh);
            return AppServer.ok("获取成功", result);
        });
        server.route("goods/goodsclasslist", r -> {
            JSONArray firsts = new JSONArray();
            for (JSONObject first : rows(store.select("goods_class", c -> "1".equals(c.optString("layer"))))) {
                firsts.put(new JSONObject().put("class_id", first.optString("id")).put("class_name", first.optString("class_name"))
                        .put("web_thumb_img", first.optString("thumb_img")).put("second_class_list", secondClasses(store, first.optString("id"))));
            }
            if (firsts.length() == 0) {
                return AppServer.fail(AppServer.NO_DATA, "暂无数据");
            }
            return AppServer.ok("获取成功", new JSONObject().put("firsrt_class_list", firsts));
        });
        server.route("goods/goodssecondclasslist", r -> {
            JSONArray seconds = secondClasses(store, r.get("class_id"));
            if (seconds.length() == 0) {
                return AppServer.fail(AppServer.NO_DATA, "暂无数据");
            }
            return AppServer.ok("获取成功", new JSONObject().put("second_class_list", seconds));
        });
        server.route("goods/goodslist", r -> {
            String words = r.get("key_words").trim();
            String classId = r.get("class_id");
            String type = r.get("type");
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject goods : store.table("goods")) {
                if (!words.isEmpty() && !goods.optString("goods_name").contains(words)) {
                    continue;
                }
                if (!classId.isEmpty() && !"0".equals(classId) && !inClass(store, goods, classId)) {
                    continue;
                }
                if ("2".equals(type) && !"1".equals(goods.optString("is_hot"))
                        || "3".equals(type) && !"1".equals(goods.optString("is_new"))) {
                    continue;
                }
                list.add(goods);
            }
            Comparator<JSONObject> order = null;
            if ("1".equals(r.get("sale_num_rank"))) {
                order = Comparator.comparingInt((JSONObject g) -> g.optInt("sale_num")).reversed();
            } else if (!r.get("member_price_rank").isEmpty() && !"0".equals(r.get("member_price_rank"))) {
                order = Comparator.comparing((JSONObject g) -> AccountApi.money(g.optString("member_price")));
                if ("1".equals(r.get("member_price_rank"))) {
                    order = order.reversed();
                }
            } else if (!r.get("market_price_rank").isEmpty() && !"0".equals(r.get("market_price_rank"))) {
                order = Comparator.comparingInt((JSONObject g) -> g.optInt("goods_point"));
                if ("1".equals(r.get("market_price_rank"))) {
                    order = order.reversed();
                }
            }
            if (order != null) {
                list.sort(order);
            }
            JSONArray all = new JSONArray();
            for (JSONObject goods : list) {
                all.put(goodsItem(goods));
            }
            return AppServer.page(r, all, 30);
        });
        server.route("goods/goodsdetail", r -> {
            JSONObject goods = store.byId("goods", r.get("goods_id"));
            if (goods == null) {
                return AppServer.fail(AppServer.NO_DATA, "商品不存在");
            }
            JSONObject result = new JSONObject();
            for (String key : new String[]{"goods_name", "mark_price", "member_price", "goods_point", "sale_num"}) {
                result.put(key, goods.optString(key));
            }
            result.put("goods_id", goods.optString("id"));
            result.put("goodsgallerylist", goods.optJSONArray("gallery") == null ? new JSONArray() : goods.getJSONArray("gallery"));
            JSONArray specs = new JSONArray();
            JSONArray ownSpecs = goods.optJSONArray("specification");
            for (int i = 0; ownSpecs != null && i < ownSpecs.length(); i++) {
                JSONObject spec = new JSONObject(ownSpecs.getJSONObject(i).toString());
                JSONArray values = spec.getJSONArray("specification_value_list");
                for (int j = 0; j < values.length(); j++) {
                    JSONObject value = values.getJSONObject(j);
                    value.put("total_stock", String.valueOf(stockOfValue(goods, i, value.optString("specification_value_id"))));
                }
                specs.put(spec);
            }
            result.put("specification", specs);
            result.put("stock_price_list", goods.optJSONArray("stock_price_list") == null ? new JSONArray() : goods.getJSONArray("stock_price_list"));
            result.put("stock_num", String.valueOf(stock(goods)));
            JSONArray comments = comments(store, goods.optString("id"));
            result.put("count_comment", String.valueOf(comments.length()));
            JSONArray latest = new JSONArray();
            for (int i = 0; i < comments.length() && i < 2; i++) {
                latest.put(comments.get(i));
            }
            result.put("goods_comment_list", latest);
            result.put("goods_detail_url", server.fileUrl("goods_" + goods.optString("id") + ".html"));
            result.put("share_url", server.fileUrl("goods_" + goods.optString("id") + ".html"));
            result.put("share_title", goods.optString("goods_name"));
            result.put("share_content", goods.optString("goods_name"));
            return AppServer.ok("获取成功", result);
        });
        server.route("goods/goodsparamater", r -> {
            JSONObject goods = store.byId("goods", r.get("goods_id"));
            JSONArray paras = goods == null ? null : goods.optJSONArray("paras");
            if (paras == null || paras.length() == 0) {
                return AppServer.fail(AppServer.NO_DATA, "暂无数据");
            }
            return AppServer.ok("获取成功", paras);
        });
        server.route("goods/goodscommentlist", r -> AppServer.page(r, comments(store, r.get("goods_id")), 30));
        server.route("goods/shoplist", r -> {
            JSONObject goods = store.byId("goods", r.get("goods_id"));
            JSONArray ids = goods == null ? null : goods.optJSONArray("shop_ids");
            List<JSONObject> shops = new ArrayList<>();
            for (int i = 0; ids != null && i < ids.length(); i++) {
                JSONObject organization = store.byId("organization", ids.getString(i));
                if (organization != null) {
                    shops.add(organization);
                }
            }
            double lat = parse(r.get("lat"));
            double lng = parse(r.get("lng"));
            if (lat != 0 || lng != 0) {
                shops.sort(Comparator.comparingDouble(o -> Math.hypot(parse(o.optString("lat")) - lat, parse(o.optString("lng")) - lng)));
            }
            JSONArray all = new JSONArray();
            for (JSONObject organization : shops) {
                all.put(new JSONObject().put("organization_id", organization.optString("id"))
                        .put("organization_name", organization.optString("organization_name")));
            }
            return AppServer.page(r, all, 30);
        });
    }

    // ---- exchanges (orders) ----

    private static void registerOrders(AppServer server, Store store) {
        server.route("goods/orderconfirm", r -> {
            JSONObject user = store.byId("user", r.get("user_id"));
            JSONObject goods = store.byId("goods", r.get("goods_id"));
            if (user == null || goods == null) {
                return AppServer.fail(AppServer.NO_DATA, "商品不存在");
            }
            JSONObject refused = checkChoice(goods, r);
            if (refused != null) {
                return refused;
            }
            int num = r.getInt("buy_num", 0);
            JSONObject info = goodsInfo(goods, r.get("first_specification_value_id"), r.get("second_specification_value_id"), num);
            JSONObject result = new JSONObject();
            result.put("goods_info", info);
            result.put("total_point", String.valueOf(info.getInt("goods_point") * num));
            result.put("total_price", AccountApi.money(info.getString("goods_price")).multiply(BigDecimal.valueOf(num)).toPlainString());
            JSONObject address = store.find("user_address",
                    a -> a.optString("user_id").equals(user.optString("id")) && "1".equals(a.optString("is_default")));
            result.put("default_address_info", address == null ? new JSONObject() : new JSONObject(address.toString()));
            return AppServer.ok("获取成功", result);
        });
        server.route("goods/addorder", r -> {
            JSONObject user = store.byId("user", r.get("user_id"));
            JSONObject goods = store.byId("goods", r.get("goods_id"));
            if (user == null || goods == null) {
                return AppServer.fail(AppServer.FAILED, "商品不存在");
            }
            JSONObject address = store.byId("user_address", r.get("address_id"));
            if (address == null || !address.optString("user_id").equals(user.optString("id"))) {
                return AppServer.fail(AppServer.FAILED, "请选择收货地址");
            }
            JSONObject shop = null;
            if ("2".equals(goods.optString("goods_type"))) {
                JSONArray ids = goods.optJSONArray("shop_ids");
                boolean sells = false;
                for (int i = 0; ids != null && i < ids.length(); i++) {
                    sells |= ids.getString(i).equals(r.get("shop_id"));
                }
                shop = sells ? store.byId("organization", r.get("shop_id")) : null;
                if (shop == null) {
                    return AppServer.fail(AppServer.FAILED, "请选择兑换服务点");
                }
            }
            JSONObject refused = checkChoice(goods, r);
            if (refused != null) {
                return refused;
            }
            int num = r.getInt("buy_num", 0);
            JSONObject info = goodsInfo(goods, r.get("first_specification_value_id"), r.get("second_specification_value_id"), num);
            int totalPoint = info.getInt("goods_point") * num;
            BigDecimal totalPrice = AccountApi.money(info.getString("goods_price")).multiply(BigDecimal.valueOf(num)).setScale(2, RoundingMode.HALF_UP);
            if (totalPoint > AccountApi.points(user)) {
                return AppServer.fail(AppServer.FAILED, "积分不足");
            }
            changeStock(goods, r.get("first_specification_value_id"), r.get("second_specification_value_id"), -num);
            goods.put("sale_num", String.valueOf(goods.optInt("sale_num") + num));
            JSONObject order = new JSONObject();
            String orderNo = AccountApi.orderSn();
            order.put("order_no", orderNo);
            order.put("user_id", user.optString("id"));
            order.put("goods_id", goods.optString("id"));
            order.put("first_specification_value_id", info.getString("first_specification_value_id"));
            order.put("second_specification_value_id", info.getString("second_specification_value_id"));
            order.put("buy_num", String.valueOf(num));
            order.put("goods_count", String.valueOf(num));
            order.put("order_goods_list", new JSONArray().put(info));
            order.put("total_point", String.valueOf(totalPoint));
            order.put("use_score", String.valueOf(totalPoint));
            order.put("order_total_fees", totalPrice.toPlainString());
            order.put("need_pay_price", totalPrice.toPlainString());
            order.put("order_state", totalPrice.signum() > 0 ? "1" : "2");
            order.put("user_address_info", new JSONObject(address.toString()));
            order.put("shop_id", shop == null ? "0" : shop.optString("id"));
            order.put("organization_name", shop == null ? "" : shop.optString("organization_name"));
            order.put("address_detail", shop == null ? address.optString("address_detail") : shop.optString("address_detail"));
            order.put("lat", shop == null ? "" : shop.optString("lat"));
            order.put("lng", shop == null ? "" : shop.optString("lng"));
            order.put("logistics_types", r.get("logistics_types"));
            order.put("memo", r.get("memo"));
            order.put("logistics_company", "");
            order.put("logistics_number", "");
            order.put("add_time", AccountApi.now());
            store.insert("goods_order", order);
            if (totalPoint > 0) {
                AccountApi.changePoints(store, user, -totalPoint, "兑换商品", orderNo);
            }
            JSONObject result = new JSONObject();
            result.put("order_id", order.optString("id"));
            result.put("order_sn", orderNo);
            result.put("need_pay_price", totalPrice.toPlainString());
            return AppServer.ok("下单成功", result);
        });
        server.route("goods/orderlist", r -> {
            String state = r.get("order_state");
            List<JSONObject> rows = rows(store.select("goods_order", o -> o.optString("user_id").equals(r.get("user_id"))
                    && !"7".equals(o.optString("order_state"))
                    && (state.isEmpty() || "-1".equals(state) || state.equals(o.optString("order_state"))
                    || "8".equals(state) && "9".equals(o.optString("order_state")))));
            JSONArray all = new JSONArray();
            for (int i = rows.size() - 1; i >= 0; i--) {
                all.put(orderInfo(rows.get(i)));
            }
            return AppServer.page(r, all, 30);
        });
        server.route("goods/orderdetail", r -> {
            JSONObject order = store.byId("goods_order", r.get("order_id"));
            if (order == null || "7".equals(order.optString("order_state"))) {
                return AppServer.fail(AppServer.NO_DATA, "订单不存在");
            }
            return AppServer.ok("获取成功", orderInfo(order));
        });
        server.route("goods/updateorderstate", r -> {
            JSONObject order = store.byId("goods_order", r.get("order_id"));
            if (order == null || !order.optString("user_id").equals(r.get("user_id"))) {
                return AppServer.fail(AppServer.FAILED, "订单不存在");
            }
            String from = order.optString("order_state");
            String to = r.get("order_state");
            switch (to) {
                case "6":
                    if (!"1".equals(from)) {
                        return AppServer.fail(AppServer.FAILED, "只有待付款的订单可以取消");
                    }
                    JSONObject goods = store.byId("goods", order.optString("goods_id"));
                    if (goods != null) {
                        int num = order.optInt("buy_num");
                        changeStock(goods, order.optString("first_specification_value_id"), order.optString("second_specification_value_id"), num);
                        goods.put("sale_num", String.valueOf(Math.max(0, goods.optInt("sale_num") - num)));
                    }
                    JSONObject user = store.byId("user", order.optString("user_id"));
                    if (user != null && order.optInt("total_point") > 0) {
                        AccountApi.changePoints(store, user, order.optInt("total_point"), "取消兑换", order.optString("order_no"));
                    }
                    order.put("order_state", "6");
                    return AppServer.ok("订单已取消", null);
                case "4":
                    if (!"3".equals(from)) {
                        return AppServer.fail(AppServer.FAILED, "订单还未发货");
                    }
                    order.put("order_state", "4");
                    return AppServer.ok("已确认收货", null);
                case "7":
                    if (!"5".equals(from) && !"6".equals(from) && !"9".equals(from)) {
                        return AppServer.fail(AppServer.FAILED, "该订单不能删除");
                    }
                    order.put("order_state", "7");
                    return AppServer.ok("删除成功", null);
                default:
                    return AppServer.fail(AppServer.FAILED, "操作失败");
            }
        });
        server.route("goods/applicationcustomerservice", r -> {
            JSONObject order = store.byId("goods_order", r.get("order_id"));
            if (order == null || !order.optString("user_id").equals(r.get("user_id"))) {
                return AppServer.fail(AppServer.FAILED, "订单不存在");
            }
            String from = order.optString("order_state");
            if (!"2".equals(from) && !"4".equals(from)) {
                return AppServer.fail(AppServer.FAILED, "该订单不能申请售后");
            }
            if (r.get("application_reason").trim().isEmpty()) {
                return AppServer.fail(AppServer.FAILED, "请输入申请原因");
            }
            order.put("order_state", "8");
            order.put("refund_state", "1");
            order.put("return_logistics_number", r.get("logistics_number"));
            order.put("application_reason", r.get("application_reason").trim());
            return AppServer.ok("申请已提交", null);
        });
        server.route("goods/addgoodscomment", r -> {
            JSONObject order = store.byId("goods_order", r.get("order_id"));
            if (order == null || !order.optString("user_id").equals(r.get("user_id"))) {
                return AppServer.fail(AppServer.FAILED, "订单不存在");
            }
            if (!"4".equals(order.optString("order_state"))) {
                return AppServer.fail(AppServer.FAILED, "该订单不能评价");
            }
            if (r.get("comment").trim().isEmpty()) {
                return AppServer.fail(AppServer.FAILED, "请输入评价内容");
            }
            JSONArray images = new JSONArray();
            for (int i = 0; i < 9; i++) {
                String url = r.files.get("comment_" + i);
                if (url != null) {
                    images.put(new JSONObject().put("gallery_id", String.valueOf(i)).put("thumb_img", url).put("big_img", url).put("source_img", url));
                }
            }
            JSONObject comment = new JSONObject();
            comment.put("goods_id", order.optString("goods_id"));
            comment.put("order_id", order.optString("id"));
            comment.put("user_id", order.optString("user_id"));
            comment.put("comment", r.get("comment").trim());
            comment.put("score", String.valueOf(Math.round(parse(r.get("score")))));
            comment.put("comment_img_list", images);
            comment.put("add_time", AccountApi.now());
            store.insert("goods_comment", comment);
            order.put("order_state", "5");
            return AppServer.ok("评价成功", null);
        });
    }

    // ---- addresses ----

    private static void registerAddresses(AppServer server, Store store) {
        server.route("user/useraddresslist", r -> {
            List<JSONObject> list = rows(store.select("user_address", a -> a.optString("user_id").equals(r.get("user_id"))));
            list.sort((a, b) -> Boolean.compare("1".equals(b.optString("is_default")), "1".equals(a.optString("is_default"))));
            JSONArray all = new JSONArray();
            for (JSONObject address : list) {
                all.put(address);
            }
            return AppServer.page(r, all, 30);
        });
        server.route("user/useraddressinfo", r -> {
            JSONObject address = store.byId("user_address", r.get("id"));
            return address == null ? AppServer.fail(AppServer.NO_DATA, "地址不存在") : AppServer.ok("获取成功", address);
        });
        server.route("user/adduseraddressinfo", r -> {
            if (store.byId("user", r.get("user_id")) == null) {
                return AppServer.fail(AppServer.FAILED, "用户不存在");
            }
            JSONObject address = new JSONObject();
            address.put("user_id", r.get("user_id"));
            JSONObject refused = fillAddress(store, address, r);
            if (refused != null) {
                return refused;
            }
            boolean first = store.find("user_address", a -> a.optString("user_id").equals(r.get("user_id"))) == null;
            store.insert("user_address", address);
            if (first || "1".equals(r.get("is_default"))) {
                makeDefault(store, address);
            } else {
                address.put("is_default", "0");
            }
            return AppServer.ok("添加成功", null);
        });
        server.route("user/edituseraddressinfo", r -> {
            JSONObject address = store.byId("user_address", r.get("id"));
            if (address == null || !address.optString("user_id").equals(r.get("user_id"))) {
                return AppServer.fail(AppServer.FAILED, "地址不存在");
            }
            JSONObject changed = new JSONObject(address.toString());
            JSONObject refused = fillAddress(store, changed, r);
            if (refused != null) {
                return refused;
            }
            for (java.util.Iterator<String> keys = changed.keys(); keys.hasNext(); ) {
                String key = keys.next();
                address.put(key, changed.get(key));
            }
            if ("1".equals(r.get("is_default"))) {
                makeDefault(store, address);
            } else if ("1".equals(address.optString("is_default"))) {
                // the default is moved by choosing another one, not by unticking it
                address.put("is_default", "1");
            }
            return AppServer.ok("修改成功", null);
        });
        server.route("user/deluseraddressinfo", r -> {
            JSONObject address = store.byId("user_address", r.get("id"));
            if (address == null) {
                return AppServer.fail(AppServer.FAILED, "地址不存在");
            }
            store.delete("user_address", a -> a == address);
            if ("1".equals(address.optString("is_default"))) {
                JSONObject next = store.find("user_address", a -> a.optString("user_id").equals(address.optString("user_id")));
                if (next != null) {
                    makeDefault(store, next);
                }
            }
            return AppServer.ok("删除成功", null);
        });
        server.route("user/setdefaultadress", r -> {
            JSONObject address = store.byId("user_address", r.get("id"));
            if (address == null || !address.optString("user_id").equals(r.get("user_id"))) {
                return AppServer.fail(AppServer.FAILED, "地址不存在");
            }
            makeDefault(store, address);
            return AppServer.ok("设置成功", null);
        });
    }

    private static JSONObject fillAddress(Store store, JSONObject address, AppServer.Request r) throws Exception {
        String consignee = r.get("consignee").trim();
        String tel = r.get("telphone").trim();
        String detail = r.get("address").trim();
        if (consignee.isEmpty()) {
            return AppServer.fail(AppServer.FAILED, "请输入联系人");
        }
        if (!tel.matches("\\d{11}")) {
            return AppServer.fail(AppServer.FAILED, "请输入正确的手机号");
        }
        if (detail.isEmpty()) {
            return AppServer.fail(AppServer.FAILED, "请输入详细地址");
        }
        JSONObject province = store.byId("province", r.get("province_id"));
        JSONObject city = store.byId("city", r.get("city_id"));
        JSONObject district = store.byId("district", r.get("district_id"));
        if (province == null || city == null || !city.optString("province_id").equals(province.optString("id"))
                || district != null && !district.optString("city_id").equals(city.optString("id"))) {
            return AppServer.fail(AppServer.FAILED, "请选择所在地区");
        }
        address.put("consignee", consignee);
        address.put("telphone", tel);
        address.put("province_id", province.optString("id"));
        address.put("province_name", province.optString("region_name"));
        address.put("city_id", city.optString("id"));
        address.put("city_name", city.optString("region_name"));
        address.put("district_id", district == null ? "0" : district.optString("id"));
        address.put("district_name", district == null ? "" : district.optString("region_name"));
        address.put("address", detail);
        address.put("address_detail", province.optString("region_name") + city.optString("region_name")
                + (district == null ? "" : district.optString("region_name")) + detail);
        return null;
    }

    private static void makeDefault(Store store, JSONObject address) throws Exception {
        for (JSONObject other : store.table("user_address")) {
            if (other.optString("user_id").equals(address.optString("user_id"))) {
                other.put("is_default", other == address ? "1" : "0");
            }
        }
    }

    // ---- helpers ----

    private static JSONObject advert(JSONObject row) throws Exception {
        JSONObject advert = new JSONObject(row.toString());
        advert.put("advert_id", row.optString("id"));
        advert.remove("position");
        return advert;
    }

    private static JSONObject goodsItem(JSONObject goods) throws Exception {
        JSONObject item = new JSONObject();
        item.put("goods_id", goods.optString("id"));
        for (String key : new String[]{"goods_name", "goods_img", "thumb_img", "goods_point", "member_price", "sale_num"}) {
            item.put(key, goods.optString(key));
        }
        return item;
    }

    private static JSONArray secondClasses(Store store, String firstId) throws Exception {
        JSONArray seconds = new JSONArray();
        for (JSONObject second : rows(store.select("goods_class", c -> "2".equals(c.optString("layer")) && c.optString("pid").equals(firstId)))) {
            JSONArray thirds = new JSONArray();
            for (JSONObject third : rows(store.select("goods_class", c -> "3".equals(c.optString("layer")) && c.optString("pid").equals(second.optString("id"))))) {
                thirds.put(new JSONObject().put("class_id", third.optString("id")).put("class_name", third.optString("class_name"))
                        .put("web_thumb_img", third.optString("thumb_img")));
            }
            seconds.put(new JSONObject().put("class_id", second.optString("id")).put("class_name", second.optString("class_name"))
                    .put("third_class_list", thirds));
        }
        return seconds;
    }

    /** whether the goods' class is the given class or lies under it */
    private static boolean inClass(Store store, JSONObject goods, String classId) {
        String id = goods.optString("class_id");
        for (int i = 0; i < 3 && !id.isEmpty() && !"0".equals(id); i++) {
            if (id.equals(classId)) {
                return true;
            }
            JSONObject c = store.byId("goods_class", id);
            id = c == null ? "" : c.optString("pid");
        }
        return false;
    }

    private static JSONArray comments(Store store, String goodsId) throws Exception {
        List<JSONObject> rows = rows(store.select("goods_comment", c -> c.optString("goods_id").equals(goodsId)));
        JSONArray all = new JSONArray();
        for (int i = rows.size() - 1; i >= 0; i--) {
            JSONObject comment = rows.get(i);
            JSONObject user = store.byId("user", comment.optString("user_id"));
            JSONObject item = new JSONObject();
            for (String key : new String[]{"comment", "score", "add_time"}) {
                item.put(key, comment.optString(key));
            }
            item.put("comment_img_list", comment.optJSONArray("comment_img_list"));
            item.put("nick_name", user == null ? "" : user.optString("nick_name"));
            item.put("head_img", user == null ? "" : user.optString("head_img"));
            all.put(item);
        }
        return all;
    }

    private static boolean hasSpecs(JSONObject goods) throws Exception {
        JSONArray specs = goods.optJSONArray("specification");
        return specs != null && specs.length() > 0;
    }

    /** the stock and price row of the chosen specification values (a "0" or "" second id: none) */
    private static JSONObject stockRow(JSONObject goods, String firstId, String secondId) throws Exception {
        JSONArray rows = goods.optJSONArray("stock_price_list");
        String second = "0".equals(secondId) ? "" : secondId;
        for (int i = 0; rows != null && i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            if (row.optString("first_specification_value_id").equals(firstId)
                    && row.optString("second_specification_value_id").equals(second)) {
                return row;
            }
        }
        return null;
    }

    private static int stock(JSONObject goods) throws Exception {
        if (!hasSpecs(goods)) {
            return goods.optInt("stock_num");
        }
        int total = 0;
        JSONArray rows = goods.getJSONArray("stock_price_list");
        for (int i = 0; i < rows.length(); i++) {
            total += rows.getJSONObject(i).optInt("goods_stock");
        }
        return total;
    }

    private static int stockOfValue(JSONObject goods, int specIndex, String valueId) throws Exception {
        JSONArray rows = goods.optJSONArray("stock_price_list");
        int total = 0;
        for (int i = 0; rows != null && i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            if (row.optString(specIndex == 0 ? "first_specification_value_id" : "second_specification_value_id").equals(valueId)) {
                total += row.optInt("goods_stock");
            }
        }
        return total;
    }

    /** null when the count and the specification values can be had, else the refusal */
    private static JSONObject checkChoice(JSONObject goods, AppServer.Request r) throws Exception {
        int num = r.getInt("buy_num", 0);
        if (num < 1) {
            return AppServer.fail(AppServer.FAILED, "请选择购买数量");
        }
        int available;
        if (hasSpecs(goods)) {
            JSONObject row = stockRow(goods, r.get("first_specification_value_id"), r.get("second_specification_value_id"));
            if (row == null) {
                return AppServer.fail(AppServer.FAILED, "请选择商品规格");
            }
            available = row.optInt("goods_stock");
        } else {
            available = goods.optInt("stock_num");
        }
        return num > available ? AppServer.fail(AppServer.FAILED, "库存不足") : null;
    }

    private static void changeStock(JSONObject goods, String firstId, String secondId, int change) throws Exception {
        if (hasSpecs(goods)) {
            JSONObject row = stockRow(goods, firstId, secondId);
            if (row != null) {
                row.put("goods_stock", String.valueOf(row.optInt("goods_stock") + change));
            }
        } else {
            goods.put("stock_num", String.valueOf(goods.optInt("stock_num") + change));
        }
    }

    /** the goods as one line of an order (ShopsGoodsInfoModel, ShopsOrderGoodsListModel) */
    private static JSONObject goodsInfo(JSONObject goods, String firstId, String secondId, int num) throws Exception {
        JSONObject info = new JSONObject();
        info.put("goods_id", goods.optString("id"));
        info.put("goods_name", goods.optString("goods_name"));
        info.put("goods_photo", goods.optString("thumb_img"));
        info.put("goods_type", goods.optString("goods_type", "1"));
        info.put("buy_num", String.valueOf(num));
        info.put("goods_point", goods.optString("goods_point", "0"));
        info.put("goods_price", AccountApi.money(goods.optString("member_price")).toPlainString());
        info.put("first_specification_value_id", "0");
        info.put("second_specification_value_id", "0");
        JSONObject row = hasSpecs(goods) ? stockRow(goods, firstId, secondId) : null;
        if (row != null) {
            info.put("goods_point", row.optString("goods_point", "0"));
            info.put("goods_price", AccountApi.money(row.optString("goods_price")).toPlainString());
            JSONArray specs = goods.getJSONArray("specification");
            String[] ids = {firstId, secondId};
            String[] names = {"first", "second"};
            for (int s = 0; s < specs.length() && s < 2; s++) {
                JSONObject spec = specs.getJSONObject(s);
                JSONArray values = spec.getJSONArray("specification_value_list");
                for (int v = 0; v < values.length(); v++) {
                    if (values.getJSONObject(v).optString("specification_value_id").equals(ids[s])) {
                        info.put(names[s] + "_specification_name", spec.optString("specification_name"));
                        info.put(names[s] + "_specification_value_name", values.getJSONObject(v).optString("specification_value_name"));
                        info.put(names[s] + "_specification_value_id", ids[s]);
                        if (s == 0 && !values.getJSONObject(v).optString("thumb_img").isEmpty()) {
                            info.put("goods_photo", values.getJSONObject(v).optString("thumb_img"));
                        }
                    }
                }
            }
        }
        return info;
    }

    private static JSONObject orderInfo(JSONObject order) throws Exception {
        JSONObject info = new JSONObject(order.toString());
        info.put("order_id", order.optString("id"));
        int state = order.optInt("order_state");
        info.put("order_state_name", state > 0 && state < STATE_NAMES.length ? STATE_NAMES[state] : "");
        return info;
    }

    private static List<JSONObject> rows(JSONArray array) {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.optJSONObject(i));
        }
        return list;
    }

    private static double parse(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
