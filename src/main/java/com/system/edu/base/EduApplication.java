/*
 * Keeps the single Application instance for static access. When the app starts, it sets up xUtils
 * and a database config for edu.db at version 1.
 */
package com.system.edu.base;

import android.app.Application;

import org.xutils.DbManager;
import org.xutils.x;

/**
 * The app's Application: sets up xUtils and its database.
 */
public class EduApplication extends Application {

	/**
	 * This is set in onCreate, so getSelf returns null before the application has been created.
	 */
	private static EduApplication self;
	private DbManager.DaoConfig daoConfig;

	public static EduApplication getSelf() {
		return self;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		self = this;
		x.Ext.init(this);
		daoConfig = new DbManager.DaoConfig().setDbName("edu.db").setDbVersion(1);
	}

	public DbManager.DaoConfig getDaoConfig() {
		return daoConfig;
	}
}
