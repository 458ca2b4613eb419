/*
 * Gathers the teacher main-page data: one organization object and four lists, of images, adverts,
 * news and activity adverts, each with a getter and setter.
 */
package com.lanletia.duida.model.teacher;

import com.huahan.hhbaseutils.imp.InstanceModel;
import com.lanletia.duida.model.AdModel;
import com.lanletia.duida.model.news.NewsModel;
import com.lanletia.duida.model.student.StudentMainImageModel;

import java.util.ArrayList;

public class TeacherMainModel {
	/**
	 * Only organization_info carries InstanceModel. The lists are stored and returned as the same
	 * references and are null until set.
	 */
	@InstanceModel
	private OrganizationModel  organization_info;//	机构信息
	private ArrayList<StudentMainImageModel> img_list;
	/**
	 * advert_list and roll_advert_list share the AdModel type but are separate fields, so setting
	 * one leaves the other unchanged.
	 */
	private ArrayList<AdModel> advert_list;//	广告列表
	private ArrayList<NewsModel> news_list;//	新闻列表
	private ArrayList<AdModel> roll_advert_list;//	首页活动类型广告
	public ArrayList<StudentMainImageModel> getImg_list() {
		return img_list;
	}
	public void setImg_list(ArrayList<StudentMainImageModel> img_list) {
		this.img_list = img_list;
	}
	public OrganizationModel getOrganization_info() {
		return organization_info;
	}
	public void setOrganization_info(OrganizationModel organization_info) {
		this.organization_info = organization_info;
	}
	public ArrayList<AdModel> getRoll_advert_list() {
		return roll_advert_list;
	}
	public void setRoll_advert_list(ArrayList<AdModel> roll_advert_list) {
		this.roll_advert_list = roll_advert_list;
	}
	public ArrayList<NewsModel> getNews_list() {
		return news_list;
	}
	public void setNews_list(ArrayList<NewsModel> news_list) {
		this.news_list = news_list;
	}
	public ArrayList<AdModel> getAdvert_list() {
		return advert_list;
	}
	public void setAdvert_list(ArrayList<AdModel> advert_list) {
		this.advert_list = advert_list;
	}
	
	
	
}
