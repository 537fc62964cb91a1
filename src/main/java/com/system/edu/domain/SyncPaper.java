/*
 * A paper's title and type as text: one row of getSyncPapers for SyncPaperListActivity.
 */
package com.system.edu.domain;

import java.io.Serializable;

public class SyncPaper implements Serializable {

	private static final long serialVersionUID = 1L;
	private String title;
	private String type;

	public String getTitle() {
		return title;
	}

	public String getType() {
		return type;
	}
}
