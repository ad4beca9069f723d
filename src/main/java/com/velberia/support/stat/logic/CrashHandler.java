package com.velberia.support.stat.logic;

import com.velberia.support.stat.config.FrequentAgent;
import com.velberia.support.stat.logic.model.ExceptionRecord;
import com.velberia.support.stat.logic.model.dao.ExceptionDao;
import com.velberia.support.stat.utils.LogUtil;
import com.velberia.support.stat.utils.Utils;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.zip.CRC32;

/**
 * 
 * {@link CrashHandler} 异常捕获
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Records each uncaught exception, then hands it to the default handler that existed before
     * this one.
     */
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private CrashHandler() {
        // Captured on the first getInstance call, which comes before init installs this handler,
        // so it never refers to itself.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    public static CrashHandler getInstance() {
        return InstanceHolder.sInstance;
    }

    private static class InstanceHolder {
        private static CrashHandler sInstance = new CrashHandler();
    }

    public void init() {
        try {
            Thread.setDefaultUncaughtExceptionHandler(this);
        } catch (Exception e) {
            LogUtil.d(e.getMessage(), e);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // Recorded first, so the record is stored before the delegated handler, which may end the
        // process.
        handleException(throwable);

        // 交给默认处理器，没有则输出堆栈信息
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, throwable);
        } else {
            if (throwable != null) {
                throwable.printStackTrace();
            }
        }
        // Ends the process in case the delegated handler returns.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    private void handleException(Throwable throwable) {

        if (throwable == null) {
            return;
        }

        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        long time = FrequentAgent.regulateTime();

        try {
            throwable.printStackTrace(pw);
            String exceptionStack = sw.toString();
            if (!Utils.isEmpty(exceptionStack)) {
                ExceptionRecord record = new ExceptionRecord();
                // CRC32 of the raw trace, so identical traces produce the same key.
                record.mExceptionKey = CRC32Hash(exceptionStack);
                // Newlines are replaced only after hashing, so the key reflects the original text.
                record.mExceptionStack = exceptionStack.replaceAll("\n", "<br>");
                record.mExceptionFirstTime = time;
                record.mExceptionCurrentTime = time;
                record.mExceptionCount = 1;

                ExceptionDao.getInstance().addOrUpdate(record);
            }
        } catch (Exception e) {
            LogUtil.e(e.getMessage(), e);
        } finally {
            try {
                sw.close();
            } catch (IOException e) {
            }
            pw.close();
        }
    }

    /**
     * Decimal string of the unsigned 32-bit value, from 0 to 4294967295. The bytes use the
     * platform default charset.
     */
    private String CRC32Hash(String content) {
        CRC32 c = new CRC32();
        c.update(content.getBytes());
        return String.valueOf(c.getValue());
    }
}
