package com.lanletia.duida.model.shops;

import com.huahan.hhbaseutils.imp.Ignore;

import java.util.ArrayList;

public class ShopsFirstClassModel {

		/**"web_thumb_img": "分类图标"，
		 */
		private String web_thumb_img,class_id, class_name;

		public String getWeb_thumb_img() {
				return web_thumb_img;
		}

		public void setWeb_thumb_img(String web_thumb_img) {
				this.web_thumb_img = web_thumb_img;
		}

		public String getClass_name() {
				return class_name;
		}

		public void setClass_name(String class_name) {
				this.class_name = class_name;
		}

		public String getClass_id() {
				return class_id;
		}

		public void setClass_id(String class_id) {
				this.class_id = class_id;
		}

		/**
		 * Starts as "0" rather than null, so callers see "0" until setIsChooseIgnore changes it.
		 */
		@Ignore
		private String isChooseIgnore = "0";
		public String getIsChooseIgnore() {
				return isChooseIgnore;
		}
		public void setIsChooseIgnore(String isChooseIgnore) {
				this.isChooseIgnore = isChooseIgnore;
		}

		/**
		 * Nested child classes of this class; the list is held by reference and is null until set.
		 */
		private ArrayList<SecondClassModel> second_class_list;

		public ArrayList<SecondClassModel> getSecond_class_list() {
				return second_class_list;
		}

		public void setSecond_class_list(ArrayList<SecondClassModel> second_class_list) {
				this.second_class_list = second_class_list;
		}
}
