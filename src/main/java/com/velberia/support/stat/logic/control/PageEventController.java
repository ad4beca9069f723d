/*
 * Keeps one PageRecord per page name, created by whichever lifecycle call comes first, and turns
 * it into a page view event through StatController at onStop. onStop also removes the record, so a
 * page that returns later starts over. For example, a page created at 1000, resumed at 1300,
 * paused at 2300, resumed at 3000 and paused at 3500 gives load_time 300 and use_time 1500.
 */
package com.velberia.support.stat.logic.control;

import com.velberia.support.stat.config.FrequentAgent;
import com.velberia.support.stat.logic.event.EventPredefine;
import com.velberia.support.stat.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面事件: 由 Activity 生命周期驱动, 每个页面在 onStop 时产生一条 "_page_view"。
 * url 为 Activity 类名, refer 为进入该页面前最后显示的页面, load_time 为创建(或重新启动)到首次
 * onResume 的毫秒数, use_time 为各次 onResume 到 onPause 的毫秒数之和。
 * 只在主线程调用。
 */
class PageEventController {

    private final Map<String, PageRecord> mPages = new HashMap<>();

    /**
     * 最后一个 onResume 的页面
     */
    private String mLastResumedPage = "";

    /**
     * loadTime -1 means the page has not been resumed yet, and resumeTime 0 means it is not
     * currently resumed.
     */
    private static final class PageRecord {
        String title;
        String refer;
        long startTime;
        long loadTime = -1;
        long resumeTime;
        long useTime;
    }

    private PageEventController() {
    }

    public static PageEventController getInstance() {
        return InstanceHolder.sInstance;
    }

    private static final class InstanceHolder {
        private static final PageEventController sInstance = new PageEventController();
    }

    private PageRecord getOrCreate(CharSequence title, String page) {
        PageRecord record = mPages.get(page);
        if (record == null) {
            record = new PageRecord();
            record.startTime = FrequentAgent.regulateTime();
            // refer is fixed when the record is made, from the last page resumed before it.
            record.refer = mLastResumedPage;
            mPages.put(page, record);
        }
        // A null title, as onResume passes, keeps the title set earlier.
        if (title != null) {
            record.title = title.toString();
        }
        return record;
    }

    public void onCreate(CharSequence title, String page) {
        getOrCreate(title, page);
    }

    public void onStart(CharSequence title, String page) {
        getOrCreate(title, page);
    }

    public void onResume(String page) {
        PageRecord record = getOrCreate(null, page);
        long now = FrequentAgent.regulateTime();
        if (record.loadTime < 0) {
            record.loadTime = now - record.startTime;
        }
        record.resumeTime = now;
        mLastResumedPage = page;
    }

    public void onPause(String page) {
        PageRecord record = mPages.get(page);
        // The guard makes a pause without a resume, or a repeated pause, add nothing.
        if (record != null && record.resumeTime > 0) {
            record.useTime += FrequentAgent.regulateTime() - record.resumeTime;
            record.resumeTime = 0;
        }
    }

    public void onStop(String page) {
        PageRecord record = mPages.remove(page);
        // A page stopped before it ever resumed is dropped without an event.
        if (record == null || record.loadTime < 0) {
            return;
        }
        LogUtil.d("page view: {}, use time: {}", page, record.useTime);
        StatController.getInstance().onEvent(EventPredefine.eventPageView(
                record.title, page, record.refer, record.loadTime, record.useTime));
    }
}
