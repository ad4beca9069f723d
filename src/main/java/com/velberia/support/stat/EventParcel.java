/*
 * Carries one statistics event to StatAgent: its type, name, parameter map and a send-timely flag.
 * The nested Builder collects parameters and turns primitive, boxed and String values into strings
 * and dates into formatted text. build then hands that map to the parcel. available reports
 * whether the parcel has a usable name.
 */
package com.velberia.support.stat;

import com.velberia.support.stat.utils.DateUtil;
import com.velberia.support.stat.utils.Utils;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventParcel {
    private EventType mEventType = EventType.GENERAL;

    private String mEventName;

    /**
     * Values are strings, except under keys set through the List overload, which stores the list
     * itself.
     */
    private Map<String, Object> mParams;

    private boolean mSendTimely;

    public EventParcel(EventType eventType, String eventName,
                       Map<String, Object> params, boolean sendTimely) {
        super();
        mEventType = eventType;
        mEventName = eventName;
        mParams = params;
        mSendTimely = sendTimely;
    }

    public String getEventName() {
        return mEventName;
    }

    public EventType getEventType() {
        return mEventType;
    }

    public Map<String, Object> getParams() {
        return mParams;
    }

    /**
     * A parcel counts as available only when Utils.isEmpty does not reject its name.
     */
    public boolean available() {
        return !Utils.isEmpty(mEventName);
    }

    public boolean getSendTimely() {
        return mSendTimely;
    }

    public static EventParcel.Builder newBuilder() {
        return new EventParcel.Builder();
    }

    public static class Builder {
        private EventType type = EventType.GENERAL;
        private String name;
        private boolean sendTimely;
        /**
         * build passes this same map to the parcel without copying, so parcels built twice from
         * one builder share and mutate one map.
         */
        private HashMap<String, Object> params = new HashMap<>();

        public Builder eventName(String name) {
            this.name = name;
            return this;
        }

        public Builder eventType(EventType type) {
            this.type = type;
            return this;
        }

        /**
         * A later call with the same key replaces the earlier value.
         */
        public Builder eventParam(String key, String value) {
            params.put(key, value);
            return this;
        }

        /**
         * The numeric, boolean and char overloads store the string form, for example 3.5f becomes
         * "3.5" and true becomes "true".
         */
        public Builder eventParam(String key, int value) {
            return eventParam(key, String.valueOf(value));
        }

        public Builder eventParam(String key, long value) {
            return eventParam(key, String.valueOf(value));
        }

        public Builder eventParam(String key, boolean value) {
            return eventParam(key, String.valueOf(value));
        }

        public Builder eventParam(String key, float value) {
            return eventParam(key, String.valueOf(value));
        }

        public Builder eventParam(String key, double value) {
            return eventParam(key, String.valueOf(value));
        }

        public Builder eventParam(String key, char value) {
            return eventParam(key, String.valueOf(value));
        }

        /**
         * A null date adds nothing; otherwise the date is stored as text in the YMD_HH_MM_SS_SSS_Z
         * pattern.
         */
        public Builder eventParam(String key, Date value) {
            if (value != null) {
                String strDate = DateUtil.format(value, DateUtil.Format.YMD_HH_MM_SS_SSS_Z);
                return eventParam(key, strDate);
            } else {
                return this;
            }
        }

        /**
         * Only String, Integer, Long, Float, Double, Boolean and Date values are copied. Entries
         * of any other type, such as Character or Short, are skipped without notice. A map that
         * Utils.isEmpty rejects adds nothing.
         */
        public Builder eventParams(Map<String, ? extends Object> map) {
            if (Utils.isEmpty(map)) {
                return this;
            }
            for (Map.Entry<String, ? extends Object> en : map.entrySet()) {
                String key = en.getKey();
                Object obj = en.getValue();
                if (obj instanceof String || obj instanceof Integer || obj instanceof Long
                        || obj instanceof Float || obj instanceof Double || obj instanceof Boolean) {
                    // Boxed values become their string form, for example Integer 7 becomes "7".
                    params.put(key, String.valueOf(obj));
                } else if (obj instanceof Date) {
                    eventParam(key, (Date) obj);
                }
            }
            return this;
        }

        public Builder sendTimely(boolean sendTimely) {
            this.sendTimely = sendTimely;
            return this;
        }

        /**
         * Stores the list as given, without conversion or copying.
         */
        public Builder eventParam(String key, List<Map<String, String>> value) {
            params.put(key, value);
            return this;
        }

        public EventParcel build() {
            return new EventParcel(type, name, params, sendTimely);
        }
    }

    /**
     * Prints the type as its numeric code (1 or 2) and the parameters inside brackets, leaving the
     * brackets empty when the map is null.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(64);
        sb.append("\n{\n");
        sb.append("evnetType = ");
        sb.append(mEventType.getValue());
        sb.append("\n");
        sb.append("eventName = ");
        sb.append(mEventName);
        sb.append("\n");
        sb.append("eventParams = [");
        sb.append(mParams == null ? "" : mParams.toString());
        sb.append("]");
        sb.append("\n}");

        return sb.toString();
    }
}
