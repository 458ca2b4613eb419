package com.lanletia.duida.model.user;

/**
 * 本地相册目录
 */
public class UserCloudAddImgDirModel {
	private String dirName;
	private String image;

	public String getDirName() {
		return dirName;
	}

	public void setDirName(String dirName) {
		this.dirName = dirName;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}
}
