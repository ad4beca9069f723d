/*
 * Queues recorded events and drains them on a background thread into EventConsumerImpl. produce()
 * starts a single-thread consumer if none is running, then on ExecutorPool sets the timely flag
 * from dynamic config, encrypts the configured parameters and puts the record on a shared
 * LinkedBlockingQueue. ConsumerTask takes records until the queue stays empty for five minutes or
 * an error occurs, then clears mRunning and shuts down its own executor. The next produce call
 * then starts a new consumer. mRunning is volatile because it is shared between the caller, the
 * pool and the consumer thread.
 */
package com.velberia.support.stat.logic.event;

import com.velberia.support.stat.config.Constants;
import com.velberia.support.stat.config.FrequentAgent;
import com.velberia.support.stat.encrypt.AESCoder;
import com.velberia.support.stat.encrypt.RSACoder;
import com.velberia.support.stat.logic.model.DynamicParam;
import com.velberia.support.stat.logic.model.EventRecord;
import com.velberia.support.stat.logic.task.ExecutorPool;
import com.velberia.support.stat.utils.LogUtil;
import com.velberia.support.stat.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * 通用统计事件生产者，负责将产生的事件加入到队列
 * 
 */
class EventProducerImpl implements EventProducer
{
    private volatile boolean mRunning = false;

    private LinkedBlockingQueue<EventRecord> mQueue;

    private EventConsumer mConsumer;

    private static final class InstanceHolder {
        private static EventProducer sInstance = new EventProducerImpl();
    }

    private EventProducerImpl()
    {
        mQueue = new LinkedBlockingQueue<EventRecord>();
        mConsumer = EventConsumerImpl.getInstance();
    }

    public static EventProducer getInstance() {
        return InstanceHolder.sInstance;
    }

    @Override
    public void produce(final EventRecord event) {
        // Starting the consumer before enqueuing is harmless either way, because the queue holds
        // records until the loop polls them.
        if (!mRunning) {
            mRunning = true;
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.submit(new ConsumerTask(executor));
        }
        ExecutorPool.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    // The order matters because both steps mutate the record before it becomes
                    // visible to the consumer thread.
                    checkSendTimely(event);
                    encryptParams(event);
                    mQueue.put(event);
                } catch (Exception e) {
                    LogUtil.e(e.getMessage(), e);
                }
            }
        });
    }

    // 检测事件是否要求即时发送
    private void checkSendTimely(EventRecord event) {

        // A flag already set by the caller is kept, so config can add timely sending but not
        // remove it.
        if (event.mSendTimely) {
            return;
        }

        if (!Utils.isEmpty(FrequentAgent.mEvents)) {
            DynamicParam.Event dmEvent = FrequentAgent.mEvents.get(event.mEventName);
            // When a config map exists, an event missing from it gets false.
            event.mSendTimely = dmEvent != null && dmEvent.sendTimely;
        }
    }
    
    // 检测是否需要对参数进行加密
    private void encryptParams(EventRecord event) {
        if (Utils.isEmpty(FrequentAgent.mEvents)) {
            return;
        }
        
        DynamicParam.Event dmEvent = FrequentAgent.mEvents.get(event.mEventName);
        Set<String> attrs = dmEvent == null ? null : dmEvent.encryptAttrs;
        
        if (Utils.isEmpty(attrs)) {
            return;
        }
        Map<String, Object> params = event.mOriginParams;
        if (Utils.isEmpty(params)) {
            return;
        }
        
        // 随机产生密码
        String randomEncryptKey = Utils.randomString(16);
        String rsaEncryptKey = Utils.base64Encode(
                RSACoder.encoderByPublicKey(randomEncryptKey.getBytes(), FrequentAgent.getRSAPubKey())
                );
        // These metadata entries are added before the loop, so they are encrypted only if their
        // names appear in attrs.
        params.put("_encrypted_version", Constants.ENCRYPT_RSA_VERSION);
        params.put("_encrypted_key", rsaEncryptKey);
        
        StringBuilder encryptFields = new StringBuilder(16);

        Set<Map.Entry<String, Object>> ens = params.entrySet();
        String key;

        Object value;
        for (Map.Entry<String, Object> en : ens) {
            key = en.getKey();
            value = en.getValue();

            // Blank keys, null values and keys not named in the config are left as plaintext.
            if (Utils.isEmpty(key) || null == value || !attrs.contains(key)) {
                continue;
            }

            encryptParam(params, key, value, randomEncryptKey);
            encryptFields.append(key).append(",");
        }
        
        // Each appended key ends with a comma, so deleting the last character turns "title,url,"
        // into "title,url".
        if(encryptFields.length() > 1) {
            int len = encryptFields.length();
            String fields = encryptFields.delete(len -1 , len).toString();
            params.put("_encrypted_fields", fields);
        }
    }
    
    // 将原始参数替换为加密后的参数
    private void encryptParam(Map<String, Object> params, String key, Object value, String randomEncryptKey) {
        // Only String, List and Map values are replaced. Other types keep their original value.
        if(value instanceof String) {
            String v = (String)value;
            params.put(key, 
                    Utils.base64Encode(AESCoder.encoder(v.getBytes(), randomEncryptKey.getBytes()))
                    );
        }else if(value instanceof List) {
            @SuppressWarnings("unchecked")
            List<Map<String,String>> ls = (List<Map<String, String>>)value;
            params.put(key, encryptList(ls, randomEncryptKey));
        }else if(value instanceof Map){
            @SuppressWarnings("unchecked")
            Map<String,String> m = (Map<String,String>)value;
            params.put(key, encryptMap(m, randomEncryptKey));
        }
    }
    
    private List<Map<String,String>> encryptList(List<Map<String,String>> list, String randomEncryptKey){
        List<Map<String,String>> newList = new ArrayList<Map<String,String>>();
        for(Map<String,String> m : list) {
            newList.add(encryptMap(m, randomEncryptKey));
        }
        return newList;
    }
    
    /**
     * Builds a new map in which the keys stay plain and each value becomes Base64 of the AES
     * output under the random key. The source map is not changed.
     */
    private Map<String,String> encryptMap(Map<String,String> map, String randomEncryptKey){
        Map<String, String> newMap = new HashMap<String, String>();
        for(Map.Entry<String, String> en : map.entrySet()) {
            String key = en.getKey();
            String value = en.getValue();
            newMap.put(key, 
                    Utils.base64Encode(AESCoder.encoder(value.getBytes(), randomEncryptKey.getBytes()))
            );
        }
        return newMap;
    }
    
    private class ConsumerTask implements Runnable
    {
        private ExecutorService mService;

        public ConsumerTask(
            ExecutorService service)
        {
            LogUtil.d("ConsumerTask running.");
            this.mService = service;
        }

        @Override
        public void run()
        {
            // The loop ends when a five-minute poll returns nothing, when the thread is
            // interrupted, or on any Throwable thrown by the consumer. Records still queued wait
            // for the next produce call to start a new task.
            while (mRunning) {
                try {
                    EventRecord record = mQueue.poll(5, TimeUnit.MINUTES);
                    if (record == null) {
                        mRunning = false;
                    } else {
                        mConsumer.consumer(record);
                    }
                } catch (InterruptedException e) {
                    mRunning = false;
                } catch (Throwable e) {
                    LogUtil.e(e.getMessage(), e);
                    mRunning = false;
                }
            }

            // Shutting down the executor lets its single thread end once run() returns.
            if (!mRunning && null != mService) {
                LogUtil.d("ConsumerTask shutdown.");
                mService.shutdown();
            }

        }
    }

}
