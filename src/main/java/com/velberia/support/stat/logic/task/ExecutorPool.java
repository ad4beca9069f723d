/*
 * One static pool runs every task handed to execute, on daemon threads named stat-pool-1,
 * stat-pool-2 and so on.
 */
package com.velberia.support.stat.logic.task;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * SDK 内部共用的后台线程池; 空闲线程一分钟后退出
 */
public final class ExecutorPool {

    private static final int POOL_SIZE = 4;

    private static final ThreadPoolExecutor sExecutor;

    static {
        // Core and maximum sizes are both 4 and the queue is unbounded, so at most four tasks run
        // at once and the rest wait instead of being rejected.
        sExecutor = new ThreadPoolExecutor(POOL_SIZE, POOL_SIZE, 60, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
            private final AtomicInteger mCount = new AtomicInteger(1);

            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "stat-pool-" + mCount.getAndIncrement());
                // Daemon threads do not keep the JVM from exiting.
                t.setDaemon(true);
                return t;
            }
        });
        // Since core equals maximum, the keep-alive would otherwise apply to no thread.
        sExecutor.allowCoreThreadTimeOut(true);
    }

    private ExecutorPool() {
    }

    public static void execute(Runnable task) {
        sExecutor.execute(task);
    }
}
