/*
 * Holds one activity row with read-only getters. PromotionItem extends it unchanged, and because
 * it is Serializable, either type can travel in a Bundle.
 */
package com.system.edu.domain;

import java.io.Serializable;

public class ActivityBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private int id;
	private String title;
	private String imgPath;
	private String masterSpeecher;
	private String address;
	/**
	 * Both dates are kept as text, in whatever form the source gives them.
	 */
	private String statrtDate;
	private String endDate;
	private String peples;

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getImgPath() {
		return imgPath;
	}

	public String getMasterSpeecher() {
		return masterSpeecher;
	}

	public String getAddress() {
		return address;
	}

	public String getStatrtDate() {
		return statrtDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public String getPeples() {
		return peples;
	}
}
