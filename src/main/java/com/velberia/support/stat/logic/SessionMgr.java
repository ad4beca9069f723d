package com.velberia.support.stat.logic;

import com.velberia.support.stat.config.FrequentAgent;
import com.velberia.support.stat.utils.Utils;

/**
 * Holds one session id and start time, created on first access and replaced on reset.
 */
public class SessionMgr {

    private SessionWrapper mWrapper;

    private static final class SessionWrapper {

        private String id;
        private long startTime;

        public SessionWrapper() {
            id = generalSessionId();
            startTime = FrequentAgent.regulateTime();
        }

        private String generalSessionId() {
            return Utils.uuid();
        }
    }

    private SessionMgr() {
        mWrapper = new SessionWrapper();
    }

    public static SessionMgr getInstance() {
        return InstanceHolder.sInstance;
    }

    private static final class InstanceHolder {
        private static final SessionMgr sInstance = new SessionMgr();
    }

    /**
     * 获取缓存的 session id
     */
    public String getSessionId() {
        return mWrapper.id;
    }

    /**
     * sessionId 健在时间
     */
    public long getSessionDuration() {
        // Milliseconds elapsed since this session started, measured with
        // FrequentAgent.regulateTime.
        long currentTime = FrequentAgent.regulateTime();
        return currentTime - mWrapper.startTime;
    }

    public void init() {

    }

    /**
     * Starts a new session with a fresh id and start time, so the duration restarts from zero.
     */
    public void reset() {
        mWrapper = new SessionWrapper();
    }
}
