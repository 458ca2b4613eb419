/*
 * Holds one goods line of a shop order as plain fields, read and written only through getter and
 * setter pairs with no logic between them. Every field is a String, including the count, price and
 * point values, so any arithmetic needs parsing by the caller, and a field that is never set stays
 * null. The chosen variant is kept in two parallel specification slots, each with a specification
 * name, a value name and a value id.
 */
package com.lanletia.duida.model.shops;

public class ShopsOrderGoodsListModel {
    private String goods_point;
    /**
     * The second slot mirrors the first; nothing here fills or checks the three second_ fields, so
     * an item with one specification can leave them all null.
     */
    private String second_specification_value_name;
    private String second_specification_name;
    private String first_specification_value_name;
    private String first_specification_name;
    /**
     * Value ids are Strings like every other field here, so compare them with equals, not ==.
     */
    private String second_specification_value_id;
    private String first_specification_value_id;
    private String goods_photo;
    /**
     * The purchase quantity is text. A value such as "3" has to be parsed before it can multiply
     * goods_price, and Integer.parseInt throws on null or non-numeric text.
     */
    private String buy_num;
    private String goods_price;
    private String goods_name;
    private String goods_id;

    public String getGoods_point() {
        return goods_point;
    }

    public void setGoods_point(String goods_point) {
        this.goods_point = goods_point;
    }

    public String getSecond_specification_value_name() {
        return second_specification_value_name;
    }

    public void setSecond_specification_value_name(String second_specification_value_name) {
        this.second_specification_value_name = second_specification_value_name;
    }

    public String getSecond_specification_name() {
        return second_specification_name;
    }

    public void setSecond_specification_name(String second_specification_name) {
        this.second_specification_name = second_specification_name;
    }

    public String getFirst_specification_value_name() {
        return first_specification_value_name;
    }

    public void setFirst_specification_value_name(String first_specification_value_name) {
        this.first_specification_value_name = first_specification_value_name;
    }

    public String getFirst_specification_name() {
        return first_specification_name;
    }

    public void setFirst_specification_name(String first_specification_name) {
        this.first_specification_name = first_specification_name;
    }

    public String getSecond_specification_value_id() {
        return second_specification_value_id;
    }

    public void setSecond_specification_value_id(String second_specification_value_id) {
        this.second_specification_value_id = second_specification_value_id;
    }

    public String getFirst_specification_value_id() {
        return first_specification_value_id;
    }

    public void setFirst_specification_value_id(String first_specification_value_id) {
        this.first_specification_value_id = first_specification_value_id;
    }

    public String getGoods_photo() {
        return goods_photo;
    }

    public void setGoods_photo(String goods_photo) {
        this.goods_photo = goods_photo;
    }

    public String getBuy_num() {
        return buy_num;
    }

    public void setBuy_num(String buy_num) {
        this.buy_num = buy_num;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }
}
