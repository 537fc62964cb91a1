/*
 * A news row listed by MainHomeMoreActivity and passed as a Serializable to
 * MainNotifyDetailActivity, which shows its title and time.
 */
package com.system.edu.domain;

import java.io.Serializable;

public class NotifyItem implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * The detail screen sends this id in its article URL.
	 */
	private String id;
	private String title;
	private String time;
	private String icon;
	private String host;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getTime() {
		return time;
	}

	public String getIcon() {
		return icon;
	}

	public String getHost() {
		return host;
	}
}
