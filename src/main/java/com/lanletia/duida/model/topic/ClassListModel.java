/*
 * Holds an organization class's name and id as two Strings, each with a plain getter and setter.
 */
package com.lanletia.duida.model.topic;

public class ClassListModel {
 private String organization_class_name;

    public String getOrganization_class_name() {
        return organization_class_name;
    }

    public void setOrganization_class_name(String organization_class_name) {
        this.organization_class_name = organization_class_name;
    }

    public String getOrganization_class_id() {
        return organization_class_id;
    }

    public void setOrganization_class_id(String organization_class_id) {
        this.organization_class_id = organization_class_id;
    }

    /**
     * Declared below the accessors that use it, which Java allows because fields are visible
     * throughout the class body.
     */
    private String organization_class_id;
}
