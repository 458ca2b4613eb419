/*
 * Describes one specification with an id, a name and its list of selectable values, exposed
 * through plain getters and setters.
 */
package com.lanletia.duida.model.shops;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Implements Serializable, and so do ArrayList and ShopsSpecificationValueListModel, so the whole
 * object with its value list can go through Java serialization.
 */
public class ShopsSpecificationModel implements Serializable{
    private String specification_id;
    private String specification_name;
    private ArrayList<ShopsSpecificationValueListModel> specification_value_list;

    public ArrayList<ShopsSpecificationValueListModel> getSpecification_value_list() {
        return specification_value_list;
    }

    public void setSpecification_value_list(ArrayList<ShopsSpecificationValueListModel> specification_value_list) {
        this.specification_value_list = specification_value_list;
    }

    public String getSpecification_name() {
        return specification_name;
    }

    public void setSpecification_name(String specification_name) {
        this.specification_name = specification_name;
    }

    public String getSpecification_id() {
        return specification_id;
    }

    public void setSpecification_id(String specification_id) {
        this.specification_id = specification_id;
    }
}
