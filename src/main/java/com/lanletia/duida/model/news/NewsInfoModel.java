/*
 * Plain holder for one news or advert entry, with one string field per key in the list below and a
 * getter and setter for each. No method reads another field or checks a value, so whatever the
 * setters or the parser put in is returned unchanged, null included.
 */
package com.lanletia.duida.model.news;

public class NewsInfoModel {
		/**
		 * Numeric and flag values such as visit_count and is_collect are held as strings too, so
		 * callers must parse or compare them as text and handle null themselves.
		 */
		private String news_id,news_title,publish_time,source_address,
	is_collect,detail_url,share_url,share_title,share_content,visit_count;

	/**
	 * "news_id": "新闻id"，
     "news_title": "标题"，
     "publish_time": "发布时间"，
     "source_address": "来源名称"，
     "is_collect": "是否收藏(0:未收藏; 1:已收藏)"，
     "detail_url": "详情页链接"，
     "share_url": "外部分享链接"，
     "share_title": "外部分享标题"，
     "share_content": "外部分享描述"，
     "visit_count": "浏览次数" ，
     "comment_count": "评论数"，
	 "link_url": "跳转链接"，
	 "source_img": "资讯源图片"，
	 "big_img":"资讯大图"，
     "thumb_img": "缩略图"，
     "news_type": "新闻类型(1:新闻; 2:广告)"
	 */

	private String comment_count,link_url,source_img,big_img,thumb_img,news_type;


	/**
	 * The type string picks between a news entry and an advert, and link_url and big_img matter
	 * mostly for the advert case; this class does not enforce which fields go with which type.
	 */
	public String getNews_type() {
		return news_type;
	}

	public void setNews_type(String news_type) {
		this.news_type = news_type;
	}

	public String getThumb_img() {
		return thumb_img;
	}

	public void setThumb_img(String thumb_img) {
		this.thumb_img = thumb_img;
	}

	public String getSource_img() {
		return source_img;
	}

	public void setSource_img(String source_img) {
		this.source_img = source_img;
	}

	public String getBig_img() {
		return big_img;
	}

	public void setBig_img(String big_img) {
		this.big_img = big_img;
	}

	public String getLink_url() {
		return link_url;
	}

	public void setLink_url(String link_url) {
		this.link_url = link_url;
	}

	/**
	 * Comment and visit counts are text, so sorting or adding them needs an explicit parse; a
	 * non-numeric or missing value is passed through unchanged.
	 */
	public String getComment_count() {
		return comment_count;
	}

	public void setComment_count(String comment_count) {
		this.comment_count = comment_count;
	}

	public String getVisit_count() {
		return visit_count;
	}

	public void setVisit_count(String visit_count) {
		this.visit_count = visit_count;
	}

	public String getShare_content() {
		return share_content;
	}

	public void setShare_content(String share_content) {
		this.share_content = share_content;
	}

	public String getShare_title() {
		return share_title;
	}

	public void setShare_title(String share_title) {
		this.share_title = share_title;
	}

	public String getShare_url() {
		return share_url;
	}

	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}

	public String getDetail_url() {
		return detail_url;
	}

	public void setDetail_url(String detail_url) {
		this.detail_url = detail_url;
	}

	/**
	 * Returns the raw flag string, "0" or "1" per the key list, not a boolean; compare with
	 * equals, since null is possible before it is set.
	 */
	public String getIs_collect() {
		return is_collect;
	}

	public void setIs_collect(String is_collect) {
		this.is_collect = is_collect;
	}

	public String getSource_address() {
		return source_address;
	}

	public void setSource_address(String source_address) {
		this.source_address = source_address;
	}

	public String getPublish_time() {
		return publish_time;
	}

	public void setPublish_time(String publish_time) {
		this.publish_time = publish_time;
	}

	public String getNews_title() {
		return news_title;
	}

	public void setNews_title(String news_title) {
		this.news_title = news_title;
	}

	/**
	 * The id is a string, so matching entries means string equality, not numeric comparison.
	 */
	public String getNews_id() {
		return news_id;
	}

	public void setNews_id(String news_id) {
		this.news_id = news_id;
	}
	
	
}
