package com.system.edu.activity.fragment.db;

/**
 * A news channel: its id, name, order, address and icon.
 */
public class Channel {

	private String id;
	private String name;
	private int orderId;
	private String url;
	private String icon;

	public Channel(String id, String name, int orderId, String url, String icon) {
		this.id = id;
		this.name = name;
		this.orderId = orderId;
		this.url = url;
		this.icon = icon;
	}
}
