/*
 * Holds one class category as an id and a name, plus an is_choose marker.
 */
package com.lanletia.duida.model.student;

import com.huahan.hhbaseutils.imp.Ignore;

public class ClassTypeModel {
    private String class_category_id;
    private String class_category_name;
    @Ignore
    private String is_choose;


    public String getIs_choose() {
        return is_choose;
    }

    public void setIs_choose(String is_choose) {
        this.is_choose = is_choose;
    }

    public String getClass_category_name() {
        return class_category_name;
    }

    public void setClass_category_name(String class_category_name) {
        this.class_category_name = class_category_name;
    }

    public String getClass_category_id() {
        return class_category_id;
    }

    public void setClass_category_id(String class_category_id) {
        this.class_category_id = class_category_id;
    }
}
