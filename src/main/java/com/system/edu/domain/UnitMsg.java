/*
 * The name of one unit message: a row of getUnitMsgs.
 */
package com.system.edu.domain;

import java.io.Serializable;

public class UnitMsg implements Serializable {

	private static final long serialVersionUID = 1L;
	private String msgName;

	public String getMsgName() {
		return msgName;
	}
}
