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

	@Override
	protected void setMainLayout() {
		setContentView(R.layout.activity_teacher_class_list);
	}

	@Override
	protected BaseCustomAdapter<TeacherClass> createAdapter() {
		return new ClassAdapter(activity);
	}

	@Override
	protected String getTitleText() {
		return "教师排课";
	}

	@Override
	protected String getPath() {
		return "mobile/appService/getTeacherClasses";
	}

	@Override
	protected Class<TeacherClass> getRowClass() {
		return TeacherClass.class;
	}
}
