/*
 * Holds one comment template, an id and its text, and is Serializable so it can be passed through
 * standard Java serialization.
 */
package com.lanletia.duida.model.teacher;

import java.io.Serializable;

/**
 * 评语模板model
 */
public class TeacherMouldListModel implements Serializable {
	private String comment_template_id;
	private String template_content;

	public String getComment_template_id() {
		return comment_template_id;
	}

	public void setComment_template_id(String comment_template_id) {
		this.comment_template_id = comment_template_id;
	}

	public String getTemplate_content() {
		return template_content;
	}

	public void setTemplate_content(String template_content) {
		this.template_content = template_content;
	}
}
