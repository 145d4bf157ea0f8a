package com.yc.onbus.erp.tools;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Registry of the open screens, so that a logout or a company switch can close them all and a
 * screen can close another one by class.
 */
public class SessionManager {

    private static final SessionManager INSTANCE = new SessionManager();

    private final List<Activity> activities = new ArrayList<>();

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    public synchronized void register(Activity activity) {
        if (activity != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public synchronized void unregister(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Finishes every registered screen of the given class.
     */
    public synchronized void finishActivity(Class<? extends Activity> type) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass() == type) {
                activities.remove(activity);
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }
        }
    }

    /**
     * Drops every registered screen of the given class from the registry without finishing it,
     * for a screen leaving on its own.
     */
    public synchronized void removeActivity(Class<? extends Activity> type) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass() == type) {
                activities.remove(activity);
            }
        }
    }

    /**
     * Finishes every registered screen.
     */
    public synchronized void clear() {
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
