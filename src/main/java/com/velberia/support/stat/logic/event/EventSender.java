/*
 * Flushes stored event records to the server on a background thread. send() hands doSendEventsData
 * to a fresh single-thread executor, and a static lock makes overlapping flushes run one after
 * another. Records are read from the general and count DAOs, grouped by app version and merged per
 * version. Outside debug mode, events configured with their own sendUrls are taken out and posted
 * to those URLs first. The rest go to the normal or debug URL. sendTo batches and gzips according
 * to mTransportControl and deletes only the batches the server accepted, so failed records stay
 * stored for a later flush.
 */
package com.velberia.support.stat.logic.event;

import static com.velberia.support.stat.config.FrequentAgent.mConf;
import static com.velberia.support.stat.config.FrequentAgent.mEvents;
import static com.velberia.support.stat.config.FrequentAgent.mSendUrl;
import static com.velberia.support.stat.config.FrequentAgent.mTransportControl;
import static com.velberia.support.stat.config.FrequentAgent.regulateTime;

import android.util.Log;

import com.velberia.support.stat.EventType;
import com.velberia.support.stat.config.Constants;
import com.velberia.support.stat.logic.ApiManager;
import com.velberia.support.stat.logic.UrlExpressionSender;
import com.velberia.support.stat.logic.model.DynamicParam;
import com.velberia.support.stat.logic.model.EventRecord;
import com.velberia.support.stat.logic.model.dao.EventCountDao;
import com.velberia.support.stat.logic.model.dao.EventGeneralDao;
import com.velberia.support.stat.utils.LogUtil;
import com.velberia.support.stat.utils.PreUtils;
import com.velberia.support.stat.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 组装事件数据,提交服务器
 */
public class EventSender {

    /**
     * Shared by every call; each send() uses its own executor, so this lock is what serializes
     * flushes.
     */
    private static final Object LOCK = new Object();

    /**
     * The only instance is created by InstanceHolder.
     */
    private EventSender() {
    }

    private void doSendEventsData() {
        // The lock covers the parameter refresh and all network sends, so a second flush waits for
        // the whole first one.
        synchronized (LOCK) {
            //刷新api接口参数
            ApiManager.checkRequestDynamicParamsIfNecessary();

            // Debug is false when mConf is null. Debug selects debugUrls and skips the special
            // per-event routing.
            boolean debug = mConf != null && mConf.getDebug();

            Log.d("SENDMSG", "StartSendMsg");


            Map<String, List<EventRecord>> generalRecords = EventGeneralDao.getInstance()
                    .getEventGeneralList();
            Map<String, List<EventRecord>> countRecords = EventCountDao.getInstance()
                    .getEventCountList();
            // Union of app versions from both DAOs, so each version is sent once with both kinds.
            // General {"1.0","1.1"} plus count {"1.1"} gives two passes.
            Set<String> avs = new HashSet<>();
            if (generalRecords.size() > 0){
                avs.addAll(generalRecords.keySet());
            }
            if (countRecords.size() > 0){
                avs.addAll(countRecords.keySet());
            }

            Log.d("SENDMSG", String.valueOf(avs.size()));

            for(String av:avs){
                Log.d("av:", av);
                List<EventRecord> generalList = generalRecords.get(av);
                List<EventRecord> countList = countRecords.get(av);
                // Capacity is the sum of both list sizes, with a missing list counting as 0.
                List<EventRecord> av_all = new ArrayList<>(
                        ((generalList == null) ? 0 : generalList.size()) +
                        ((countList == null) ? 0 : countList.size())
                );
                if(generalList!=null && generalList.size()>0){
                    av_all.addAll(generalList);
                }
                if(countList!=null && countList.size()>0){
                    av_all.addAll(countList);
                }

                // checkSpecialSend removes routed records from av_all, so they are not sent again
                // to the main URL.
                if (!debug && !Utils.isEmpty(mEvents)) {
                    //check for special send
                    checkSpecialSend(av_all, av);
                }

                //send event data to server
                if (null != mSendUrl) {
                    // With mSendUrl null nothing more is sent for this version, and the records
                    // stay in the DAOs.
                    final String url = debug ? mSendUrl.debugUrls : mSendUrl.urls;
                    sendTo(av_all, av, url);
                }
            }
        }
    }

    /**
     * Records with no config entry or with empty sendUrls stay in the list for the main URL.
     */
    private void checkSpecialSend(List<EventRecord> records, String appVersion) {
        Map<String, DynamicParam.Event> eventConfigs = mEvents;
        if (Utils.isEmpty(eventConfigs) || Utils.isEmpty(records)) {
            return;
        }

        HashMap<String, ArrayList<EventRecord>> sendRecords = new HashMap<String, ArrayList<EventRecord>>();
        Iterator<EventRecord> iterator = records.iterator();
        // The iterator is used so matched records can be removed while looping. The caller passes
        // a mutable ArrayList.
        while (iterator.hasNext()) {
            EventRecord record = iterator.next();
            if (!eventConfigs.containsKey(record.mEventName)) {
                continue;
            }

            DynamicParam.Event event = eventConfigs.get(record.mEventName);
            String sendUrls = event.sendUrls;
            if (!Utils.isEmpty(sendUrls)) {
                // Records whose configs share the same sendUrls string are grouped into one
                // request.
                ArrayList<EventRecord> urlEventRecords = sendRecords.get(sendUrls);
                if (urlEventRecords == null) {
                    urlEventRecords = new ArrayList<EventRecord>();
                    sendRecords.put(sendUrls, urlEventRecords);
                }
                urlEventRecords.add(record);

                //remove
                iterator.remove();
            }
        }

        if (!Utils.isEmpty(sendRecords)) {
            for (Map.Entry<String, ArrayList<EventRecord>> entry : sendRecords.entrySet()) {
                String url = entry.getKey();
                ArrayList<EventRecord> sendElements = entry.getValue();
                // Each group goes through sendTo, so the same split, gzip and delete-on-success
                // rules apply.
                sendTo(sendElements, appVersion, url);
                LogUtil.d("send special records is : {}", sendElements.toString());
            }
        }
    }

    private void sendTo(List<EventRecord> records, String appVersion, String url) {
        // An empty or null list returns before LAST_SEND_TIME is updated.
        int count = records == null ? 0 : records.size();
        if (count == 0) {
            return;
        }
        // One sender is reused for all batches to this URL.
        UrlExpressionSender sender = new UrlExpressionSender(url);
        boolean splitSend = splitSend(count);
        if (!splitSend) {
            String data = EventSendBodyBuilder.buildSendBody(records, appVersion);
            // The gzip choice is based on record count, not body size.
            boolean result = sender.send(data, compressSend(records.size()));
            LogUtil.d("send data result is: {}", result);
            // Records are deleted only after a successful send; failed ones are retried on a later
            // flush.
            if (result) {
                deleteRecords(records);
            }
        } else {
            // Batches are sent independently; a failed batch does not stop the later ones.
            List<List<EventRecord>> eventRecords = splitSendBody(records);
            int size = eventRecords == null ? 0 : eventRecords.size();
            LogUtil.d("send data, split group count is: {}", size);
            for (int i = 0; i < size; i++) {
                List<EventRecord> element = eventRecords.get(i);
                String data = EventSendBodyBuilder.buildSendBody(element, appVersion);
                boolean result = sender.send(data, compressSend(element.size()));
                LogUtil.d("send data result is: {}", result);
                if (result) {
                    deleteRecords(element);
                }
            }
        }
        // The time is stored after the attempts whether or not they succeeded.
        PreUtils.putLong(Constants.LAST_SEND_TIME, regulateTime());
    }

    /**
     * Records are split by type because each type lives in its own DAO. Records of any other type
     * are not deleted.
     */
    private void deleteRecords(List<EventRecord> records) {
        List<EventRecord> generalList = new ArrayList<>();
        List<EventRecord> countList = new ArrayList<>();

        for(EventRecord event : records){
            if(event.mEventType == EventType.COUNT){
                countList.add(event);
            }else if(event.mEventType == EventType.GENERAL){
                generalList.add(event);
            }
        }
        //删除已发送数据
        if(!Utils.isEmpty(generalList)) {
            EventGeneralDao.getInstance().delete(generalList);
        }
        if(!Utils.isEmpty(countList)) {
            EventCountDao.getInstance().delete(countList);
        }
    }

    /**
     * With no transport control every request is gzipped. With gzipSize 10, 9 records go plain and
     * 10 go gzipped.
     */
    private boolean compressSend(int recordSize) {
        if (mTransportControl == null) {
            return true;
        }

        return recordSize < mTransportControl.gzipSize ? false : true;
    }

    /**
     * With no transport control nothing is split. With splitSize 50, exactly 50 records are split.
     */
    private boolean splitSend(int recordSize) {
        if (mTransportControl == null) {
            return false;
        }
        LogUtil.d("dynamic transport control is: {}", mTransportControl.toString());
        return recordSize >= mTransportControl.splitSize ? true : false;
    }

    /**
     * Batches are subList views of the given list, not copies.
     */
    private List<List<EventRecord>> splitSendBody(List<EventRecord> records) {
        List<List<EventRecord>> elementLists = new ArrayList<List<EventRecord>>();

        final int size = records == null ? 0 : records.size();
        // A splitSize of 0 or less, or one larger than the list, yields a single batch holding the
        // whole list.
        if (mTransportControl == null || mTransportControl.splitSize <= 0
                || mTransportControl.splitSize > size) {
            elementLists.add(records);
        } else {
            int partSize = mTransportControl.splitSize;
            // Ceiling division: 120 records with partSize 50 give 3 groups, [0,50), [50,100) and
            // [100,120).
            int eventGroupCount = size % partSize == 0 ? size / partSize : size / partSize + 1;
            for (int i = 0; i < eventGroupCount; i++) {
                int fromIndex = i * partSize;
                int toIndex = i * partSize + partSize;
                // Clips the last group's end to the list size.
                toIndex = toIndex >= size ? size : toIndex;
                List<EventRecord> subList = records.subList(fromIndex, toIndex);
                elementLists.add(subList);
            }
        }

        return elementLists;
    }

    /**
     * The holder class creates the singleton on first use of getInstance, through JVM class
     * initialization.
     */
    private static final class InstanceHolder {
        private static EventSender sInstance = new EventSender();
    }

    private static EventSender getInstance() {
        return InstanceHolder.sInstance;
    }

    /**
     * Returns at once; the flush runs on a worker thread.
     */
    public static void send() {
        //execute send in work thread
        ExecutorService newSingleThreadExecutor = Executors.newSingleThreadExecutor();
        // A new executor is made per call. shutdown in finally still lets the submitted task run
        // before the thread ends.
        try {
            newSingleThreadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // Exceptions are logged here instead of escaping the worker thread.
                    try {
                        getInstance().doSendEventsData();
                    } catch (Exception e) {
                        LogUtil.e(e.getMessage(), e);
                    }
                }
            });
        } finally {
            newSingleThreadExecutor.shutdown();
        }
    }

}
