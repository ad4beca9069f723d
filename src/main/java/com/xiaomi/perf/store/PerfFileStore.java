package com.xiaomi.perf.store;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.channel.commonutils.file.FileUtils;
import com.xiaomi.channel.commonutils.logger.Logger;
import com.xiaomi.perf.model.PerfItem;
import com.xiaomi.perf.model.PerfRecord;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class PerfFileStore {

    /**
     * Copies count and total time from "count#total" into the key record. Returns null when the
     * key is missing or the times cannot be parsed.
     */
    private static PerfRecord applyTimes(PerfRecord key, String timesStr) {
        if (key == null) {
            return null;
        }
        long[] times = parseTimes(timesStr);
        if (times == null) {
            return null;
        }
        key.count = times[0];
        key.totalTime = times[1];
        return key;
    }

    /**
     * Builds the identity part of a stored line, e.g. type 1, name "net", level 2, code 0 gives
     * "1#net#2#0". parseKey reads the same order back.
     */
    public static String buildKey(PerfRecord record) {
        return new StringBuilder().append(record.type).append("#").append(
                record.name).append("#").append(record.level).append("#").append(
                record.code).toString();
    }

    /**
     * Returns one serialized record per valid line of the form "key%%%count#total" and skips
     * malformed lines. A missing or empty path gives an empty list.
     */
    public static List<String> readRecords(Context context, String file) {
        List<String> result = new ArrayList<String>();
        if (!TextUtils.isEmpty(file) && new File(file).exists()) {
            RandomAccessFile randomFile = null;
            FileLock lock = null;
            File lockFile = null;
            BufferedReader reader = null;
            try {
                // Locks a sibling ".lock" file, not the data file, so this read and saveRecords do
                // not run at the same time.
                lockFile = new File(file + ".lock");
                FileUtils.ensureFileExists(lockFile);
                randomFile = new RandomAccessFile(lockFile, "rw");
                lock = randomFile.getChannel().lock();
                reader = new BufferedReader(new FileReader(file));
                String content = null;
                while ((content = reader.readLine()) != null) {
                    String[] contentArr = content.split("%%%");
                    if (contentArr.length < 2 || TextUtils.isEmpty(contentArr[0]) || TextUtils.isEmpty(contentArr[1])) {
                        continue;
                    }
                    PerfRecord keyObj = parseKey(contentArr[0]);
                    PerfRecord record = applyTimes(keyObj, contentArr[1]);
                    if (record == null) {
                        continue;
                    }
                    result.add(record.serialize());
                }
            } catch (Exception e) {
                Logger.logException(e);
            } finally {
                //release
                if (lock != null && lock.isValid()) {
                    try {
                        lock.release();
                    } catch (IOException e) {
                        Logger.logException(e);
                    }
                }
                FileUtils.closeQuietly(randomFile);
                FileUtils.closeQuietly(reader);
            }
        }
        return result;
    }

    private static void writeMap(String filePath,
                                 HashMap<String, String> map) {
        // An empty map writes nothing, so the existing file is left as it was. Line order follows
        // HashMap iteration, not insertion order.
        if (!TextUtils.isEmpty(filePath) && map != null && map.size() != 0) {
            BufferedWriter bw = null;
            File file = new File(filePath);
            if (file.exists()) {
                file.delete();
            }
            try {
                bw = new BufferedWriter(new FileWriter(file));
                Iterator<String> it = map.keySet().iterator();
                while (it.hasNext()) {
                    String key = it.next();
                    bw.write(key + "%%%" + map.get(key));
                    bw.newLine();
                }
            } catch (Exception e) {
                Logger.logException(e);
            } finally {
                FileUtils.closeQuietly(bw);
            }
        }
    }

    /**
     * Does a read, merge and rewrite while holding the lock on the ".lock" file. Records with
     * count <= 0 or total < 0 are skipped.
     */
    public static void saveRecords(String filePath, PerfItem[] records) {
        if (records == null || records.length <= 0 || TextUtils.isEmpty(filePath)) {
            return;
        }

        FileLock lock = null;
        RandomAccessFile randomFile = null;
        try {
            File lockFile = new File(filePath + ".lock");
            FileUtils.ensureFileExists(lockFile);
            randomFile = new RandomAccessFile(lockFile, "rw");
            lock = randomFile.getChannel().lock();

            HashMap<String, String> map = readMap(filePath);
            String key = null;
            for (PerfItem record : records) {
                if (record == null) {
                    continue;
                }
                // A non-PerfRecord item throws here. The Throwable catch then skips writeMap, so
                // that call changes nothing on disk.
                key = buildKey((PerfRecord) record);
                long count = ((PerfRecord) record).count;
                long totalTime = ((PerfRecord) record).totalTime;
                if (TextUtils.isEmpty(key) || count <= 0 || totalTime < 0) {
                    continue;
                }
                accumulate(map, key, count, totalTime);
            }
            writeMap(filePath, map);
        } catch (Throwable e) {
            // 写失败，日志记录
            Logger.logMessage("failed to write perf to file ");
        } finally {
            if (lock != null && lock.isValid()) {
                try {
                    lock.release();
                } catch (IOException e) {
                    Logger.logException(e);
                }
            }
            FileUtils.closeQuietly(randomFile);
        }
    }

    /**
     * Adds the new values to the stored "count#total" for the key. With no usable stored value,
     * only the new pair is kept. Example: stored "3#120" plus count 2 and time 50 gives "5#170".
     */
    private static void accumulate(HashMap<String, String> map, String key,
                                   long count, long totalTime) {
        String valStr = map.get(key);
        if (TextUtils.isEmpty(valStr)) {

        } else {
            long[] value = parseTimes(valStr);
            if (value == null || value[0] <= 0 || value[1] < 0) {
                // unusable stored value: keep only the new one
            } else {
                count += value[0];
                totalTime += value[1];
            }
        }
        map.put(key, new StringBuilder().append(count).append("#").append(totalTime).toString());
    }

    /**
     * A value with fewer than two '#' parts yields {0, 0}, not null. Only text that is not a
     * number yields null.
     */
    protected static long[] parseTimes(String str) {
        long[] result = new long[2]; // 默认值全部设为0
        try {
            String[] arrs = str.split("#");
            if (arrs.length >= 2) {
                result[0] = Long.parseLong(arrs[0].trim());
                result[1] = Long.parseLong(arrs[1].trim());
            }
        } catch (Exception e) {
            Logger.logException(e);
            return null;
        }
        return result;
    }

    private static HashMap<String, String> readMap(String path) {
        HashMap<String, String> map = new HashMap<String, String>();
        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new FileReader(path));
                String content = null;
                while ((content = reader.readLine()) != null) {
                    String[] contentArr = content.split("%%%");
                    if (contentArr.length < 2 || TextUtils.isEmpty(contentArr[0]) || TextUtils.isEmpty(contentArr[1])) {
                        continue;
                    }
                    map.put(contentArr[0], contentArr[1]);
                }
            } catch (Exception e) {
                Logger.logException(e);
            } finally {
                FileUtils.closeQuietly(reader);
            }
        }
        return map;
    }

    private static String[] splitKey(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        return key.split("#");
    }

    private static PerfRecord parseKey(String keyStr) {
        PerfRecord key = null;
        try {
            String[] arrs = splitKey(keyStr);
            // Parts beyond the fourth are ignored. Any empty part rejects the key.
            if (arrs == null || arrs.length < 4) {
                return null;
            }
            if (TextUtils.isEmpty(arrs[0]) || TextUtils.isEmpty(arrs[1]) || TextUtils.isEmpty(arrs[2]) || TextUtils.isEmpty(arrs[3])) {
                return null;
            }
            key = PerfRecord.create();
            key.type = Integer.parseInt(arrs[0]);
            key.name = arrs[1];
            key.level = Integer.parseInt(arrs[2]);
            key.code = Integer.parseInt(arrs[3]);
        } catch (Exception e) {
            // A number that fails to parse rejects the key, so the line is skipped.
            Logger.logMessage("parse per key error");
            key = null;
        }
        return key;
    }
}
