package com.hr.id.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The activities now open. The activity bases add themselves in onCreate and remove themselves in
 * onDestroy, so one screen can close another (logout closes SettingActivity).
 */
public class ActivityStackManager {

	private static final ActivityStackManager instance = new ActivityStackManager();
	private final List<Activity> activities = new ArrayList<Activity>();

	public static ActivityStackManager getInstance() {
		return instance;
	}

	public void add(Activity activity) {
		activities.add(activity);
	}

	public void remove(Activity activity) {
		activities.remove(activity);
	}

	// Finishes every open activity of this class.
	public void finishActivity(Class<?> cls) {
		for (Activity activity : activities) {
			if (activity.getClass() == cls)
				activity.finish();
		}
	}
}
