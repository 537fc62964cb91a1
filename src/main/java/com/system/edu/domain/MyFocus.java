/*
 * Holds a focus title and a creation time as text, read-only and Serializable.
 */
package com.system.edu.domain;

import java.io.Serializable;

public class MyFocus implements Serializable {

	private static final long serialVersionUID = 1L;
	private String focusTitle;
	private String createTime;

	public String getFocusTitle() {
		return focusTitle;
	}

	public String getCreateTime() {
		return createTime;
	}
}
