package com.velberia.areyouokspeak.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 主线程与io线程的延时执行
 */
public class PowerThreadPool {

    private static final AtomicInteger sThreadCount = new AtomicInteger();

    /**
     * Daemon threads, so pending io work never keeps the process alive.
     */
    private static final ScheduledExecutorService sIoExecutor = Executors.newScheduledThreadPool(2, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "PowerThreadPool-io-" + sThreadCount.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    });

    /**
     * Runs the runnable on the main looper after delayMillis.
     */
    public static void mainThreadDelay(Runnable runnable, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }

    /**
     * Runs the runnable on an io thread after delayMillis.
     */
    public static void ioThreadDelay(Runnable runnable, long delayMillis) {
        sIoExecutor.schedule(runnable, delayMillis, TimeUnit.MILLISECONDS);
    }
}
