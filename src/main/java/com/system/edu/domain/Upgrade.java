package com.system.edu.domain;

import java.io.Serializable;

/**
 * An available version: isupdate "1" marks a forced update.
 */
public class Upgrade implements Serializable {

	private static final long serialVersionUID = 1L;
	public String newversion;
	public String size;
	public String describe;
	public String isupdate;
	public String url;
}
