/*
 * Bundles a position with an AcodeEmojiView and a View. All three are set only in the constructor
 * and have no setters, so any change needs a new instance.
 */
package com.lanletia.duida.model.topic;

import android.view.View;

import com.acode.emoji.AcodeEmojiView;

public class TopicPraiseModel {
	
	private int position;
	
	private AcodeEmojiView emojiView;
	
	private View praiseView;

	public TopicPraiseModel(int position,AcodeEmojiView emojiView,View praiseView) {
		this.position = position;
		this.emojiView = emojiView;
		this.praiseView = praiseView;
	}
	
	public int getPosition() {
		return position;
	}

	public AcodeEmojiView getEmojiView() {
		return emojiView;
	}

	public View getPraiseView() {
		return praiseView;
	}
	
}
