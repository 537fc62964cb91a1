/*
 * Lists getTeacherClasses rows as TeacherClass objects through BaseListActivity, drawn by
 * ClassAdapter. It sends no parameters and does nothing when a row is tapped.
 */
package com.system.edu.activity.recom.todayrecom;

import com.system.edu.activity.R;
import com.system.edu.activity.adapter.ClassAdapter;
import com.system.edu.base.BaseCustomAdapter;
import com.system.edu.base.BaseListActivity;
import com.system.edu.domain.TeacherClass;

/**
 * The teachers' class schedule.
 */
public class TeacherClassListActivity extends BaseListActivity<TeacherClass> {

	public TeacherClassListActivity() {
		super(R.layout.activity_teacher_class_list, "教师排课", "mobile/appService/getTeacherClasses", TeacherClass.class);
	}

	@Override
	protected BaseCustomAdapter<TeacherClass> createAdapter() {
		return new ClassAdapter(activity);
	}
}
