/*
 * Tracks foreground use of the app to emit app-start and app-end events, and counts usage time in
 * preferences. init must run with a non-null context before sessionStart, because checkAppNewStart
 * uses mLocalDataSendHandler without a null check. init registers the lifecycle callbacks,
 * schedules a fallback start event after one second, and starts a five-second use-time counter. A
 * sessionStart that comes at least thirty seconds after the last sessionEnd begins a new session,
 * reports the stored use time as an end event, and queues a local-data send. Stopping an activity
 * on a different local day from the last start also begins a new session.
 */
package com.velberia.support.stat.logic.control;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import com.velberia.support.stat.EventParcel;
import com.velberia.support.stat.config.Constants;
import com.velberia.support.stat.config.FrequentAgent;
import com.velberia.support.stat.logic.SessionMgr;
import com.velberia.support.stat.logic.event.EventPredefine;
import com.velberia.support.stat.utils.LogUtil;
import com.velberia.support.stat.utils.PreUtils;

import java.util.TimeZone;

/**
 * A single instance is created through InstanceHolder; the annotation marks the lifecycle-callback
 * API as level 14.
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
class AppStatusTracker {

    private static final int ON_BACKGROUND_TIME = 30 * 1000;
    private static final int CHECK_APP_USE_TIME = 5 * 1000;
    /**
     * A value of 0 means sessionEnd has not run yet; it is used both for the thirty-second gap and
     * to tell a first start from a return.
     */
    private long mOnPausedTime = 0;
    private int mActivityCount = 0;
    private Handler mAppStartEventHandler;
    private Handler mAppUseTimeRecordHandler;
    private Handler mLocalDataSendHandler;
    /**
     * Posted by init as a fallback; checkAppNewStart clears this handler, so the task runs only
     * when no sessionStart occurs within the first second.
     */
    private Runnable mAppStartEventTask = new Runnable() {
        @Override
        public void run() {
            appStartEvent(true, EventPredefine.START_TYPE_OTHER);
        }
    };

    private Runnable mAppUseTimeRecordTask = new Runnable() {
        @Override
        public void run() {
            // The record is -1 until handleAppEndEvent seeds it, and it grows by 5000 per tick
            // only while at least one activity is counted; the task always reposts itself, so it
            // keeps ticking on the main looper.
            long useTime = PreUtils.getLong(Constants.APP_USE_TIME_RECORD, -1);
            if (useTime > 0 && mActivityCount > 0) {
                LogUtil.d("app user time add...");
                useTime += CHECK_APP_USE_TIME;
                PreUtils.putLong(Constants.APP_USE_TIME_RECORD, useTime);
            }
            mAppUseTimeRecordHandler.postDelayed(mAppUseTimeRecordTask, CHECK_APP_USE_TIME);
        }
    };


    private AppStatusTracker() {
    }

    public static AppStatusTracker getInstance() {
        return InstanceHolder.sInstance;
    }

    public void init(Context context) {
        if (context != null) {
            // With a non-Application context the handlers are still created, but page events and
            // the day check are never wired.
            if (context instanceof Application && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                Application application = (Application) context;
                application.registerActivityLifecycleCallbacks(new InnerActivityLifecycle());
            }
            mAppStartEventHandler = new Handler(context.getMainLooper());
            mAppUseTimeRecordHandler = new Handler(context.getMainLooper());
            mLocalDataSendHandler = new Handler(context.getMainLooper());
        }
        // A null context leaves the handlers null, so neither timer is scheduled.
        if (mAppStartEventHandler != null) {
            mAppStartEventHandler.postDelayed(mAppStartEventTask, 1000);
        }

        if (mAppUseTimeRecordHandler != null) {
            mAppUseTimeRecordHandler.postDelayed(mAppUseTimeRecordTask, CHECK_APP_USE_TIME);
        }
    }

    public void sessionStart() {
        mActivityCount++;
        checkAppNewStart();
    }

    public void sessionEnd() {
        mActivityCount--;
        mOnPausedTime = System.currentTimeMillis();
    }

    private void checkAppNewStart() {
        long currentTime = System.currentTimeMillis();
        long deltaTime = currentTime - mOnPausedTime;
        LogUtil.d("appStart deltaTime = {}", deltaTime);
        // On the first call mOnPausedTime is 0, so deltaTime is the whole epoch time and passes,
        // with startFromBackground false. Example: pausing at 10:00:00 and starting again at
        // 10:00:20 gives 20000, which is below 30000, so no new session begins.
        if (deltaTime >= ON_BACKGROUND_TIME) {
            boolean startFromBackground = mOnPausedTime != 0;
            appStartEvent(startFromBackground, EventPredefine.START_TYPE_SESSION);
            // Runs after the start event so that the previous session's use time is reported and
            // the record is reset for the new session.
            handleAppEndEvent();
            mLocalDataSendHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LocalDataCollector.getInstance().sendLocalData();
                }
            }, 20000L);
        }
        // This runs whether or not a session started, so any pending fallback start event is
        // dropped.
        if (mAppStartEventHandler != null) {
            mAppStartEventHandler.removeCallbacksAndMessages(null);
        }
    }

    private void appStartEvent(boolean startFromBackground, int startType) {
        LogUtil.d("appStartEvent, startType is = {}", startType);
        boolean appFirstStart = PreUtils.getBoolean(Constants.APP_FIRST_START, true);
        if (appFirstStart) {
            PreUtils.putBoolean(Constants.APP_FIRST_START, false);
        }

        SessionMgr.getInstance().reset();
        PreUtils.putString(Constants.SESSION_ID, SessionMgr.getInstance().getSessionId());
        StatController.getInstance().onEvent(EventPredefine.eventAppStart(appFirstStart, startType, startFromBackground));
        PreUtils.putLong(Constants.APP_LAST_START_TIME, FrequentAgent.regulateTime());
    }

    private void handleAppEndEvent() {
        long useTime = PreUtils.getLong(Constants.APP_USE_TIME_RECORD, -1);
        LogUtil.d("appEndEvent userTime = {}", useTime);
        if (useTime > 0) {
            EventParcel parcel = EventPredefine.eventAppEnd(useTime);
            StatController.getInstance().onEvent(parcel);
        }

        // Seeded with 5 rather than 0 so that the > 0 check in the use-time task begins counting.
        PreUtils.putLong(Constants.APP_USE_TIME_RECORD, 5L);
    }

    private static final class InstanceHolder {
        private static final AppStatusTracker sInstance = new AppStatusTracker();
    }


    /**
     * Forwards activity lifecycle steps to PageEventController and runs the cross-day check on
     * each stop.
     */
    private class InnerActivityLifecycle implements Application.ActivityLifecycleCallbacks {

        private Handler mActivityResumedHandler;

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            PageEventController.getInstance().onCreate(activity.getTitle(), activity.getClass().getName());
        }

        @Override
        public void onActivityStarted(Activity activity) {
            PageEventController.getInstance().onStart(activity.getTitle(), activity.getClass().getName());
        }

        @Override
        public void onActivityResumed(Activity activity) {
            PageEventController.getInstance().onResume(activity.getClass().getName());
            mActivityResumedHandler = new Handler(activity.getMainLooper());
            mActivityResumedHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                }
            }, 1000);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            PageEventController.getInstance().onPause(activity.getClass().getName());
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Runs before the stop is forwarded, so a new session starts before the page stop is
            // recorded.
            isAppStartTimeHappenAcrossDay();
            PageEventController.getInstance().onStop(activity.getClass().getName());
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }

        /**
         * Day indexes are days since the epoch in local standard time, using the raw offset
         * without DST. Example: with a +8h offset, a last start at 23:50 local and a stop at 00:10
         * give indexes that differ by one, so a start event fires. That event stores a new start
         * time, so each day change triggers it only once. A missing start time (0) gives day index
         * 0, which differs from today.
         */
        private void isAppStartTimeHappenAcrossDay() {
            long localTime = FrequentAgent.regulateTime() + TimeZone.getDefault().getRawOffset();
            int today = (int) (localTime / (24 * 60 * 60 * 1000));
            long lastStartLocalTime = PreUtils.getLong(Constants.APP_LAST_START_TIME, 0) + TimeZone.getDefault().getRawOffset();
            int lastHappenDay = (int) (lastStartLocalTime / (24 * 60 * 60 * 1000));
            if (today != lastHappenDay) {
                appStartEvent(false, EventPredefine.START_TYPE_SESSION);
                handleAppEndEvent();
            }
        }

    }
}
