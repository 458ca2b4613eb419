/*
 * Holds one value of a specification: an id, a display name, a thumbnail path and a stock figure,
 * plus a boolean selection flag that a caller can toggle.
 */
package com.lanletia.duida.model.shops;

import com.huahan.hhbaseutils.imp.Ignore;

import java.io.Serializable;

public class ShopsSpecificationValueListModel implements Serializable{
    private String thumb_img;
    /**
     * Stock arrives as text like the other string fields, so parse it before comparing it as a
     * number.
     */
    private String total_stock;
    private String specification_value_name;
    private String specification_value_id;
    @Ignore
    private boolean select = false;

    public String getThumb_img() {
        return thumb_img;
    }

    public void setThumb_img(String thumb_img) {
        this.thumb_img = thumb_img;
    }

    public String getTotal_stock() {
        return total_stock;
    }

    public void setTotal_stock(String total_stock) {
        this.total_stock = total_stock;
    }

    public String getSpecification_value_name() {
        return specification_value_name;
    }

    public void setSpecification_value_name(String specification_value_name) {
        this.specification_value_name = specification_value_name;
    }

    public String getSpecification_value_id() {
        return specification_value_id;
    }

    public void setSpecification_value_id(String specification_value_id) {
        this.specification_value_id = specification_value_id;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
