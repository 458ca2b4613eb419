/*
 * Wraps a single list of SecondClassModel entries; the getter returns the stored list itself, and
 * that list is null until the setter runs.
 */
package com.lanletia.duida.model.shops;

import java.util.ArrayList;

public class ShopsSecondClassListModel {
    private ArrayList<SecondClassModel> second_class_list;

    public ArrayList<SecondClassModel> getSecond_class_list() {
        return second_class_list;
    }

    public void setSecond_class_list(ArrayList<SecondClassModel> second_class_list) {
        this.second_class_list = second_class_list;
    }
}
