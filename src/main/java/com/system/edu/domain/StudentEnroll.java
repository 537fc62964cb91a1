package com.system.edu.domain;

import java.io.Serializable;

/**
 * An enrolment kept on the device.
 */
public class StudentEnroll implements Serializable {

	private static final long serialVersionUID = 1L;
}
