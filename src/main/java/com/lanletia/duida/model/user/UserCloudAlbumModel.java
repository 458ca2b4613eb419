/*
 * Top level of a three-level album tree. It holds storage figures and a head image, plus a list of
 * UserCloudAlbumListModel groups, and each group holds UserCloudAlbumListGalleryModel images. The
 * list getter returns the stored reference, and an unset list is null rather than empty, so
 * callers that iterate it must check for null first.
 */
package com.lanletia.duida.model.user;

import java.util.ArrayList;

public class UserCloudAlbumModel {
	private String server_time;
	private String used_space_percent;
	private String memory_space;
	private String head_img;
	private ArrayList<UserCloudAlbumListModel> cloud_gallery_list;
	public String getServer_time() {
		return server_time;
	}
	public void setServer_time(String server_time) {
		this.server_time = server_time;
	}
	public String getUsed_space_percent() {
		return used_space_percent;
	}
	public void setUsed_space_percent(String used_space_percent) {
		this.used_space_percent = used_space_percent;
	}
	public String getMemory_space() {
		return memory_space;
	}
	public void setMemory_space(String memory_space) {
		this.memory_space = memory_space;
	}
	public String getHead_img() {
		return head_img;
	}
	public void setHead_img(String head_img) {
		this.head_img = head_img;
	}
	public ArrayList<UserCloudAlbumListModel> getCloud_gallery_list() {
		return cloud_gallery_list;
	}
	public void setCloud_gallery_list(
			ArrayList<UserCloudAlbumListModel> cloud_gallery_list) {
		this.cloud_gallery_list = cloud_gallery_list;
	}
	
	
}
