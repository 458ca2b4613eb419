package com.lanletia.duida.model.shops;

import java.util.ArrayList;

/**
 * Wrapper that holds the list of first-level shop classes.
 */
public class ShopsFirstClassListModel {

	private ArrayList<ShopsFirstClassModel> firsrt_class_list;

	public ArrayList<ShopsFirstClassModel> getFirsrt_class_list() {
		return firsrt_class_list;
	}

	public void setFirsrt_class_list(ArrayList<ShopsFirstClassModel> firsrt_class_list) {
		this.firsrt_class_list = firsrt_class_list;
	}
}
