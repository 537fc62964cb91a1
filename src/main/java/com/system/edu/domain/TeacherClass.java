/*
 * One row of getTeacherClasses, listed by TeacherClassListActivity. It holds the title, type,
 * grade, tips, master teacher and image path, all as text with getters only, and is Serializable
 * so it can travel in a Bundle.
 */
package com.system.edu.domain;

import java.io.Serializable;

public class TeacherClass implements Serializable {

	private static final long serialVersionUID = 1L;
	private String title;
	private String type;
	private String classGrade;
	private String tips;
	private String masterTeacher;
	private String imgPath;

	public String getTitle() {
		return title;
	}

	public String getType() {
		return type;
	}

	public String getClassGrade() {
		return classGrade;
	}

	public String getTips() {
		return tips;
	}

	public String getMasterTeacher() {
		return masterTeacher;
	}

	public String getImgPath() {
		return imgPath;
	}
}
