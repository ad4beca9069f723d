/*
 * Queues one background run that reads every stored exception group and turns each group into
 * event records, stamped like normal events through StatController.stamp. It sends one body per
 * group and deletes that group only on success. It relies on FrequentAgent state set elsewhere:
 * mSendUrl for the target and mConf for the debug choice. The static LOCK lets only one run
 * proceed at a time, so a second run cannot read rows that a running one is still sending and
 * deleting.
 */
package com.velberia.support.stat.logic.control;

import com.velberia.support.stat.config.FrequentAgent;
import com.velberia.support.stat.logic.UrlExpressionSender;
import com.velberia.support.stat.logic.event.EventPredefine;
import com.velberia.support.stat.logic.event.EventSendBodyBuilder;
import com.velberia.support.stat.logic.model.EventRecord;
import com.velberia.support.stat.logic.model.ExceptionRecord;
import com.velberia.support.stat.logic.model.dao.ExceptionDao;
import com.velberia.support.stat.logic.task.ExecutorPool;
import com.velberia.support.stat.utils.LogUtil;

import java.util.List;
import java.util.Map;

/**
 * 发送本地保存的数据: CrashHandler 存入 t_exception 的异常, 以 "_exception_log" 事件发到
 * 动态参数的发送地址, 发送成功(HTTP 200)后删除。
 */
class LocalDataCollector {

    private static final Object LOCK = new Object();

    private LocalDataCollector() {
    }

    public static LocalDataCollector getInstance() {
        return InstanceHolder.sInstance;
    }

    private static final class InstanceHolder {
        private static final LocalDataCollector sInstance = new LocalDataCollector();
    }

    /**
     * Runs on the executor pool.
     */
    public void sendLocalData() {
        // Any exception, including one from the database or the sender, is logged here instead of
        // escaping on the pool thread.
        ExecutorPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    sendExceptions();
                } catch (Exception e) {
                    LogUtil.e(e.getMessage(), e);
                }
            }
        });
    }

    private void sendExceptions() {
        // Without a send URL the rows stay stored and are tried again on a later call.
        if (FrequentAgent.mSendUrl == null) {
            LogUtil.d("send exceptions, no send url.");
            return;
        }
        // mConf must already be set; the debug flag picks debugUrls over urls.
        String url = FrequentAgent.mConf.getDebug() ? FrequentAgent.mSendUrl.debugUrls : FrequentAgent.mSendUrl.urls;
        synchronized (LOCK) {
            Map<String, List<ExceptionRecord>> exceptions = ExceptionDao.getInstance().getAllExceptions();
            for (Map.Entry<String, List<ExceptionRecord>> en : exceptions.entrySet()) {
                List<ExceptionRecord> exceptionList = en.getValue();
                List<EventRecord> records = EventPredefine.eventExceptions(exceptionList);
                for (EventRecord record : records) {
                    StatController.stamp(record);
                }
                String body = EventSendBodyBuilder.buildSendBody(records, en.getKey());
                // same gzip rule as EventSender: always without transport control, else from gzipSize records on
                boolean gzip = FrequentAgent.mTransportControl == null
                        || records.size() >= FrequentAgent.mTransportControl.gzipSize;
                boolean result = new UrlExpressionSender(url).send(body, gzip);
                LogUtil.d("send exceptions result is: {}", result);
                // A failed group is kept for the next run, and the loop still tries the remaining
                // groups.
                if (result) {
                    ExceptionDao.getInstance().delete(exceptionList);
                }
            }
        }
    }
}
