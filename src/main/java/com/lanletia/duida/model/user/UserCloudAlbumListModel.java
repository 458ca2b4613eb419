/*
 * Groups a list of album images under one add_time value; getGallery_list hands out the stored
 * list itself, so changes made through it alter this model.
 */
package com.lanletia.duida.model.user;

import java.util.ArrayList;

public class UserCloudAlbumListModel {
	private String add_time;
	private ArrayList<UserCloudAlbumListGalleryModel> gallery_list;
	public String getAdd_time() {
		return add_time;
	}
	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}
	public ArrayList<UserCloudAlbumListGalleryModel> getGallery_list() {
		return gallery_list;
	}
	public void setGallery_list(
			ArrayList<UserCloudAlbumListGalleryModel> gallery_list) {
		this.gallery_list = gallery_list;
	}
	
}
