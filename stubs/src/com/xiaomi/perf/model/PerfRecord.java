// Stand-in for the Xiaomi push utilities' com.xiaomi.perf.model.PerfRecord (library not served):
// only the members PerfFileStore uses.
package com.xiaomi.perf.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One performance counter: its identity (type, name, level, code), how many times it happened and
 * the total time spent.
 */
public class PerfRecord extends PerfItem {

    public int type;
    public String name;
    public int level;
    public int code;
    public long count;
    public long totalTime;

    public static PerfRecord create() {
        return new PerfRecord();
    }

    /**
     * The record as a JSON object text, e.g.
     * {"type":1,"name":"net","level":2,"code":0,"count":5,"totalTime":170}.
     */
    public String serialize() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("type", type);
            jo.put("name", name);
            jo.put("level", level);
            jo.put("code", code);
            jo.put("count", count);
            jo.put("totalTime", totalTime);
        } catch (JSONException e) {
            return null;
        }
        return jo.toString();
    }
}
