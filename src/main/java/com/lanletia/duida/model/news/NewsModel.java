package com.lanletia.duida.model.news;

/**
 * Plain holder for one news list row, with one string field per key and direct getters and
 * setters. Unlike the detail model, it has the recommendation and hot flags but no share or
 * collect fields. No member validates or derives anything.
 */
public class NewsModel {
	/**
	 * The first four fields are the core row data, and the fields declared below add images and
	 * the flags listed in the key comment.
	 */
	private String news_id,news_title,thumb_img,publish_time;

	/**“big_img”:"资讯大图",
	 "source_img":"资讯原图",
	 "is_top":"置顶推荐(0:否; 1:是)"，
	 "is_index_top":"首页推荐(0:否; 1:是)"，
	 "news_type":"新闻类型(1:资讯; 2:广告)"，
	 "link_url":"广告跳转链接"，
	 "is_hot":"热点(0:否; 1:是)"，
	 "comment_count":"评论数"
	 **/
	private String big_img,source_img,is_top,is_index_top,news_type,link_url,is_hot,comment_count;

	public String getBig_img() {
		return big_img;
	}

	public void setBig_img(String big_img) {
		this.big_img = big_img;
	}

	public String getSource_img() {
		return source_img;
	}

	public void setSource_img(String source_img) {
		this.source_img = source_img;
	}

	/**
	 * Top, index-top and hot flags are each kept as the raw "0"/"1" string, so a check such as
	 * "1".equals(getIs_top()) also treats null as not set.
	 */
	public String getIs_top() {
		return is_top;
	}

	public void setIs_top(String is_top) {
		this.is_top = is_top;
	}

	public String getIs_index_top() {
		return is_index_top;
	}

	public void setIs_index_top(String is_index_top) {
		this.is_index_top = is_index_top;
	}

	/**
	 * Type string that tells news from an advert row; link_url is the target used for advert rows.
	 */
	public String getNews_type() {
		return news_type;
	}

	public void setNews_type(String news_type) {
		this.news_type = news_type;
	}

	public String getLink_url() {
		return link_url;
	}

	public void setLink_url(String link_url) {
		this.link_url = link_url;
	}

	public String getIs_hot() {
		return is_hot;
	}

	public void setIs_hot(String is_hot) {
		this.is_hot = is_hot;
	}

	public String getComment_count() {
		return comment_count;
	}

	public void setComment_count(String comment_count) {
		this.comment_count = comment_count;
	}

	public String getNews_title() {
		return news_title;
	}

	public void setNews_title(String news_title) {
		this.news_title = news_title;
	}

	public String getNews_id() {
		return news_id;
	}

	public void setNews_id(String news_id) {
		this.news_id = news_id;
	}

	public String getThumb_img() {
		return thumb_img;
	}

	public void setThumb_img(String thumb_img) {
		this.thumb_img = thumb_img;
	}

	public String getPublish_time() {
		return publish_time;
	}

	public void setPublish_time(String publish_time) {
		this.publish_time = publish_time;
	}
	
	
}
