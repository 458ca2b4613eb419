/*
 * Pairs a text value with a boolean selected flag that stays false until setSelect is called.
 */
package com.lanletia.duida.model.teacher;

/**
 * 带选中状态的字符串
 */
public class BaseStringWithSelectorModel {
	private String value;
	private boolean select;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
