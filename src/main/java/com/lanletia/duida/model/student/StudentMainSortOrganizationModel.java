/*
 * Holds one organization the home page can switch to, with its id, its name and a collect flag.
 * The flag is stored as a String rather than a boolean, so checks compare text and must allow for
 * null.
 */
package com.lanletia.duida.model.student;

/**
 * 首页可切换的机构列表model
 */
public class StudentMainSortOrganizationModel {
    private String is_collect;
    private String organization_id;
    private String organization_name;

    public String getIs_collect() {
        return is_collect;
    }

    public void setIs_collect(String is_collect) {
        this.is_collect = is_collect;
    }

    public String getOrganization_id() {
        return organization_id;
    }

    public void setOrganization_id(String organization_id) {
        this.organization_id = organization_id;
    }

    public String getOrganization_name() {
        return organization_name;
    }

    public void setOrganization_name(String organization_name) {
        this.organization_name = organization_name;
    }
}
