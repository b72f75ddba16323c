/*
 * Application that tracks the open AppActivity instances in creation order, through a lifecycle
 * callback registered in onCreate. It exposes them, and a callback map keyed by activity class,
 * through the static INSTANCE. A class's callback is dropped once no activity of that class is
 * open. INSTANCE is null until onCreate runs, so the app must declare this class or a subclass as
 * its Application.
 */
package com.fenrilio.helper.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.fenrilio.helper.activity.AppActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the stack of the library's open activities (AppActivity) and the callbacks they register,
 * reachable through INSTANCE.
 */
public class AppApplication extends Application {

    public static AppApplication INSTANCE;

    private final List<Activity> activities = new ArrayList<>();

    private final Map<Class<?>, AppCallBack> appCallBacks = new HashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
        INSTANCE = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                if (activity instanceof AppActivity) {
                    // Only AppActivity instances are tracked, so other activities never count as
                    // current and are never finished here.
                    activities.add(activity);
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Removing an activity that was never tracked changes nothing.
                activities.remove(activity);
                // Another open instance of the same class keeps the callback registered: with two
                // open, destroying one leaves it and destroying the second removes it.
                for (Activity open : activities) {
                    if (open.getClass().equals(activity.getClass())) {
                        return;
                    }
                }
                appCallBacks.remove(activity.getClass());
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    /**
     * The most recently created activity that is still open, or null.
     */
    public Activity currentActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public void finishAllActivity() {
        // Iterates a copy so changes to the tracked list cannot disturb the loop; each entry
        // leaves the list only when its destroy callback runs.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }

    /**
     * Finishes every open activity of the given classes.
     */
    public void finishActivity(Class<?>... classes) {
        for (Activity activity : new ArrayList<>(activities)) {
            for (Class<?> cls : classes) {
                // Exact class match, so a subclass of a listed class is not finished.
                if (activity.getClass().equals(cls)) {
                    activity.finish();
                }
            }
        }
    }

    public void setAppCallBack(Class<?> cls, AppCallBack appCallBack) {
        appCallBacks.put(cls, appCallBack);
    }

    /**
     * The callback the open activity of this class registered, or null.
     */
    public AppCallBack getAppCallBack(Class<?> cls) {
        return appCallBacks.get(cls);
    }
}
