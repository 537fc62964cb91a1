package com.system.edu.domain;

import java.io.Serializable;

/**
 * A news category cell: the type sent to the server and the name shown.
 */
public class GridViewItem implements Serializable {

	private static final long serialVersionUID = 1L;
	public String type;
	public String name;

	public GridViewItem(String type, String name) {
		this.type = type;
		this.name = name;
	}
}
