package com.lanletia.duida.model.shops;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Full goods detail record: base info and prices, the image gallery, the specification tree,
 * per-combination stock and price rows, comments, share data and a detail url. Each part lives in
 * its own field, set and read independently with no cross-checks, so consistency between the
 * specification tree and the stock rows depends on the data supplied. Because the class is
 * Serializable, every object placed in its lists must be serializable too, or writing it fails.
 */
public class ShopsGoodsDetailModel implements Serializable{
		/**
		 * Prices are strings, so any arithmetic or comparison between mark_price and member_price
		 * needs an explicit parse by the caller.
		 */
		private String goods_name,goods_id,mark_price,member_price;

		/**
		 count_comment	总评论数
		 sale_num    	销量
		 goods_point	商品积分
		 */
		private String count_comment,sale_num,goods_point;


		/**“goodsgallerylist”:[{"photo_id":"相片ID",
		 "thumb_img":"缩略图",
		 "big_img":"大图",
		 "source_img":"原图"}],
		 */
		private ArrayList<ShopsGoodsGalleryListModel> goodsgallerylist;

		/**
		 * Gallery images of the goods; the element type implements Serializable, which keeps this
		 * list writable with the record.
		 */
		public ArrayList<ShopsGoodsGalleryListModel> getGoodsgallerylist() {
				return goodsgallerylist;
		}

		public void setGoodsgallerylist(ArrayList<ShopsGoodsGalleryListModel> goodsgallerylist) {
				this.goodsgallerylist = goodsgallerylist;
		}

		/**
		 "specification": [{"specification_id":"规格ID",
		 "specification_name":"规格名称",
		 "specification_value_list":[{"specification_value_id":"规格值ID",
		 "specification_value_name":"规格值"}]}]，
		 */
		private ArrayList<ShopsSpecificationModel> specification;


		/**
		 * Specification tree of names and values; each stock row below refers back to it by first
		 * and second specification value ids.
		 */
		public ArrayList<ShopsSpecificationModel> getSpecification() {
				return specification;
		}

		public void setSpecification(ArrayList<ShopsSpecificationModel> specification) {
				this.specification = specification;
		}

		/** "stock_price_list": [{"first_specification_id": "一级规格ID",
		 "first_specification_value_id": "一级规格值ID",
		 "first_specification_value_name": "一级规格值名称",
		 "second_specification_id": "二级规格ID",
		 "second_specification_value_id": "二级规格值ID",
		 "second_specification_value_name": "二级规格值名称",
		 "goods_photo_list": [{"photo_id":"相片ID",
		 "thumb_img":"缩略图",
		 "big_img":"大图",
		 "source_img":"原图"}],
		 "stock_num": "库存数量",
		 "member_price": "会员价",
		 "mark_price": "标价"}]，
		 */
		private ArrayList<ShopsStockPriceListModel> stock_price_list;

		/**
		 * Each row is one combination of first and second specification values with its own stock,
		 * prices and photos, so the price shown for a chosen combination comes from here rather
		 * than from the top-level price fields.
		 */
		public ArrayList<ShopsStockPriceListModel> getStock_price_list() {
				return stock_price_list;
		}

		public void setStock_price_list(ArrayList<ShopsStockPriceListModel> stock_price_list) {
				this.stock_price_list = stock_price_list;
		}

		/**"goods_comment_list": [{"comment_id": "评论ID",
		 "avatar_img": "用户头像",
		 "user_name": "用户姓名",
		 "comment_level": "评论等级（1-5）",
		 "comment_text": "评论内容",
		 "comment_time": "评论时间",
		 "reply_content": "回复内容",
		 "reply_time": "回复时间",
		 "comment_img_list": [{"gallery_id": "图片ID",
		 "source_img": "原图",
		 "big_img": "大图",
		 "thumb_img": "缩略图"}]}],
		 */
		private ArrayList<ShopsGoodsCommentListModel> goods_comment_list;

		/**
		 * Comment rows for the goods, each with its own nested image list.
		 */
		public ArrayList<ShopsGoodsCommentListModel> getGoods_comment_list() {
				return goods_comment_list;
		}

		public void setGoods_comment_list(ArrayList<ShopsGoodsCommentListModel> goods_comment_list) {
				this.goods_comment_list = goods_comment_list;
		}

		/**
		 * "share_url": "外部分享链接",
		 * "share_content": "外部分享内容",
		 * "share_title": "外部分享标题",
		 * "goods_detail_url": "商品详情链接"
		 */
		private String  share_url,share_content,share_title,goods_detail_url;

		/**
		 * Share url, title and content are returned as stored, null included.
		 */
		public String getShare_url() {
				return share_url;
		}

		public void setShare_url(String share_url) {
				this.share_url = share_url;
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

		public String getGoods_detail_url() {
				return goods_detail_url;
		}

		public void setGoods_detail_url(String goods_detail_url) {
				this.goods_detail_url = goods_detail_url;
		}

		/**
		 * Top-level stock count, separate from the per-combination stock_num in stock_price_list;
		 * nothing here keeps the two in step.
		 */
		private String stock_num;

		public String getStock_num() {
				return stock_num;
		}
		public void setStock_num(String stock_num) {
				this.stock_num = stock_num;
		}

		public String getCount_comment() {
				return count_comment;
		}

		public void setCount_comment(String count_comment) {
				this.count_comment = count_comment;
		}

		public String getSale_num() {
				return sale_num;
		}

		public void setSale_num(String sale_num) {
				this.sale_num = sale_num;
		}

		/**
		 * Points value of the goods, kept as a string like the counts above.
		 */
		public String getGoods_point() {
				return goods_point;
		}

		public void setGoods_point(String goods_point) {
				this.goods_point = goods_point;
		}

		public String getMember_price() {
				return member_price;
		}

		public void setMember_price(String member_price) {
				this.member_price = member_price;
		}

		public String getMark_price() {
				return mark_price;
		}

		public void setMark_price(String mark_price) {
				this.mark_price = mark_price;
		}

		public String getGoods_name() {
				return goods_name;
		}
		public void setGoods_name(String goods_name) {
				this.goods_name = goods_name;
		}
		public String getGoods_id() {
				return goods_id;
		}
		public void setGoods_id(String goods_id) {
				this.goods_id = goods_id;
		}
}
