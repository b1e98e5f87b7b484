/*
 * Keeps one process-wide list of activities in the order they were added, reached through a lazily
 * created singleton. It offers lookups for the first entry, the newest entry and the one before
 * it, a count of entries that are not finishing, and a call that finishes them all. The list is
 * created on the first add, so every read checks for null. The class is also Parcelable, writing
 * and reading the list itself.
 */
package com.dalnetra.app.control;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ActivityManagerImpl implements IActivityManager, Parcelable{

    /** 持有所有创建的Activity的List集合 */
    private List<Activity> activities;

    /** 单例对象 */
    private static volatile ActivityManagerImpl INSTANCE;
    /**
     * Guards only the creation in getInstance; the list methods do no locking of their own.
     */
    private static Object LOCK = new Object();

    /**
     * 获取ActivityManagerImpl单例对象
     *
     * @return ActivityManagerImpl的单例对象
     */
    public static ActivityManagerImpl getInstance() {
        // Double-checked locking: the volatile field lets the unlocked first check see a fully
        // built instance, and the second check under the lock stops two threads from each creating
        // one.
        if (INSTANCE == null) {
            synchronized (LOCK) {
                if (INSTANCE == null) {
                    INSTANCE = new ActivityManagerImpl();
                }
            }
        }
        return INSTANCE;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(activities);
    }

    @SuppressWarnings("unchecked")
    protected ActivityManagerImpl(Parcel in) {
        // Reading starts from a fresh ArrayList, so an instance built from a parcel always has a
        // list. Each such instance is separate from the singleton.
        activities = new ArrayList<>();
        in.readList(activities, Activity.class.getClassLoader());
    }

    public static final Creator<ActivityManagerImpl> CREATOR = new Creator<ActivityManagerImpl>() {
        @Override
        public ActivityManagerImpl createFromParcel(Parcel in) {
            return new ActivityManagerImpl(in);
        }

        @Override
        public ActivityManagerImpl[] newArray(int size) {
            return new ActivityManagerImpl[size];
        }
    };

    @Override
    public void add(Activity activity) {
        checkInit();
        activities.add(activity);
    }

    @Override
    public void exit() {
        if (activities != null) {
            // finish only asks each activity to close; the entries stay in the list until remove
            // is called for each one.
            for (Activity acti : activities) {
                acti.finish();
            }
        }
    }

    @Override
    public int getActiveCount() {
        int count = 0;
        if (activities != null) {
            for (Activity activity : activities) {
                // Counts only entries that are not finishing. Example: three added with one
                // finishing gives 2, while getCount still gives 3.
                if (!activity.isFinishing()) {
                    count++;
                }
            }
        }
        return count;
    }

    @Override
    public List<Activity> getActivities() {
        return activities;
    }

    @Override
    public Activity getActivity(int index) {
        if (activities != null && !activities.isEmpty()) {
            // An index at or past the size gives null; with two entries, index 2 returns null.
            if (index < activities.size()) {
                return activities.get(index);
            }
        }
        return null;
    }

    @Override
    public int getCount() {
        return activities != null ? activities.size() : 0;
    }

    @Override
    public Activity getCurrentActivity() {
        if (activities != null && !activities.isEmpty()) {
            // The newest entry, because add appends to the end.
            return activities.get(activities.size() - 1);
        }
        return null;
    }

    @Override
    public Activity getFirstActivity() {
        if (activities != null && !activities.isEmpty()) {
            return activities.get(0);
        }
        return null;
    }

    @Override
    public Activity getLastActivity() {
        if (activities != null) {
            int size = activities.size();
            // Returns the entry just before the newest, so at least two are needed. Example: [A,
            // B, C] gives B, and a single entry gives null.
            if (size > 1) {
                return activities.get(size - 2);
            }
        }
        return null;
    }

    @Override
    public void remove(Activity activity) {
        if (activities != null) {
            // Removes only the first matching entry; an activity not in the list is ignored.
            activities.remove(activity);
        }
    }

    /**
     * 检查集合是否初始化
     */
    private void checkInit() {
        if (activities == null) {
            // Created lazily, only through add, so reads before the first add find null and return
            // null, zero or nothing.
            activities = new LinkedList<>();
        }
    }

    /**
     * Private, so getInstance is the way to the shared instance; the parcel constructor is the
     * only other way to build one.
     */
    private ActivityManagerImpl() {
    }
}
