package com.system.edu.domain;

import java.io.Serializable;

/**
 * An exam link: the title to show and the address, kept in remark.
 */
public class ExamItem implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	private String title;
	private String remark;

	public ExamItem(String id, String title, String remark) {
		this.id = id;
		this.title = title;
		this.remark = remark;
	}

	public ExamItem(String title, String remark) {
		this("", title, remark);
	}

	public String getTitle() {
		return title;
	}

	public String getRemark() {
		return remark;
	}
}
