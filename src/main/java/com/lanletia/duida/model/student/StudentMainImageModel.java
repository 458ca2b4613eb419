/*
 * Describes one home-page module entry by its name, image reference, type and an open flag, all as
 * text.
 */
package com.lanletia.duida.model.student;

/**
 * 首页功能模块model
 */
public class StudentMainImageModel {
    /**
     * is_open and module_type are Strings, so callers branch on text values and need a null check
     * before comparing.
     */
    private String is_open;
    private String module_img;
    private String module_name;
    private String module_type;

    public String getIs_open() {
        return is_open;
    }

    public void setIs_open(String is_open) {
        this.is_open = is_open;
    }

    public String getModule_img() {
        return module_img;
    }

    public void setModule_img(String module_img) {
        this.module_img = module_img;
    }

    public String getModule_name() {
        return module_name;
    }

    public void setModule_name(String module_name) {
        this.module_name = module_name;
    }

    public String getModule_type() {
        return module_type;
    }

    public void setModule_type(String module_type) {
        this.module_type = module_type;
    }
}
