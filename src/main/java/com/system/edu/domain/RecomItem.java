/*
 * A unit row with read-only getters. Every field is a string, including the coordinates and isVip,
 * so callers must parse or compare them as text. Being Serializable lets it pass between screens
 * in a Bundle.
 */
package com.system.edu.domain;

import java.io.Serializable;

public class RecomItem implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	private String unitName;
	private String unitType;
	private String unitAddr;
	private String unitDesc;
	private String unitContactPhone;
	private String imgHead;
	private String unitLon;
	private String unitLat;
	private String isVip;
	private String webSite;

	public String getId() {
		return id;
	}

	public String getUnitName() {
		return unitName;
	}

	public String getUnitType() {
		return unitType;
	}

	public String getUnitAddr() {
		return unitAddr;
	}

	public String getUnitDesc() {
		return unitDesc;
	}

	public String getUnitContactPhone() {
		return unitContactPhone;
	}

	public String getImgHead() {
		return imgHead;
	}

	public String getUnitLon() {
		return unitLon;
	}

	public String getUnitLat() {
		return unitLat;
	}

	public String getIsVip() {
		return isVip;
	}

	public String getWebSite() {
		return webSite;
	}
}
