/*
 * Fills plain objects from org.json objects using reflection. parseObject creates an instance with
 * the no-argument constructor. It then sets each public field of type String, int, Integer, long
 * or boolean from the JSON key with the same name, using "", 0 or false when the key is absent.
 * Fields of other types keep their defaults. parseArray runs parseObject on each element and drops
 * the null results.
 */
package com.velberia.support.stat.logic.dynamic;

import com.velberia.support.stat.utils.LogUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonParser {
    /**
     * Null arguments give null. Otherwise the result is a list, which may be empty.
     */
    public static <T> ArrayList<T> parseArray(JSONArray objs, Class clazz) {
        if (clazz != null && objs != null) {
            ArrayList<T> results = new ArrayList<>();
            int len = objs.length();
            for (int i = 0; i < len; i++) {
                JSONObject jo = objs.optJSONObject(i);
                T obj = parseObject(jo, clazz);
                if (obj != null) {
                    results.add(obj);
                }
            }
            return results;
        }
        return null;
    }

    public static <T> T parseObject(JSONObject jo, Class clazz) {
        if (jo != null && clazz != null) {
            T result = null;
            try {
                // If instantiation fails, result stays null and the method returns null.
                result = (T) clazz.newInstance();
                // getFields returns only public fields, including inherited ones.
                Field[] fields = clazz.getFields();
                int len = fields == null ? 0 : fields.length;
                for (int i = 0; i < len; i++) {
                    Field field = fields[i];
                    field.setAccessible(true);
                    String name = field.getName();
                    Class<?> type = field.getType();
                    String typeName = type.getSimpleName();
                    if ("String".equals(typeName)) {
                        field.set(result, jo.optString(name, ""));
                    } else if ("Integer".equals(typeName) || "int".equals(typeName)) {
                        field.setInt(result, jo.optInt(name, 0));
                    } else if ("Long".equalsIgnoreCase(typeName)) {
                        field.setLong(result, jo.optLong(name, 0));
                    } else if ("Boolean".equalsIgnoreCase(typeName)) {
                        field.setBoolean(result, jo.optBoolean(name, false));
                    }
                }
            } catch (Exception e) {
                LogUtil.e(e.getMessage(), e);
            }
            // 字段赋值失败时仍返回已创建的实例
            return result;
        }
        return null;
    }
}
