/*
 * Saves perf records twice into one file with PerfFileStore, appends lines that are not valid
 * records, and checks that reading back merges counters of the same record and skips what cannot
 * be parsed. The .lock file beside the data file must exist after saving and still after reading.
 */
package com.xiaomi.perf.store;

import com.xiaomi.perf.model.PerfItem;
import com.xiaomi.perf.model.PerfRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 35: the perf counters add up in their file, written and read under the ".lock" file. */
@RunWith(RobolectricTestRunner.class)
public class PerfFileStoreTest {

    private static PerfRecord record(String name, long count, long totalTime) {
        // Type and level are fixed, so records differ only by name, count and total time; equality
        // is checked through serialize().
        PerfRecord r = PerfRecord.create();
        r.type = 1;
        r.name = name;
        r.level = 2;
        r.count = count;
        r.totalTime = totalTime;
        return r;
    }

    @Test
    public void countersAddUpAndReadBack() throws Exception {
        String file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "perf/counters").getPath();
        PerfFileStore.saveRecords(file, new PerfItem[]{record("net", 2, 50), record("db", 1, 7)});
        // a record without a count is not saved
        PerfFileStore.saveRecords(file, new PerfItem[]{record("net", 3, 120), record("idle", 0, 9)});
        assertTrue(new File(file + ".lock").exists());
        try (FileWriter w = new FileWriter(file, true)) {
            // Appends one line with no fields and one that does not form a valid record;
            // readRecords must skip both.
            w.write("garbage\n1#cpu#2#0%%%many#10\n");
        }
        // Sets are compared, so the test does not depend on the order records are read back.
        assertEquals(new HashSet<>(Arrays.asList(record("net", 5, 170).serialize(), record("db", 1, 7).serialize())),
                new HashSet<>(PerfFileStore.readRecords(RuntimeEnvironment.getApplication(), file)));
        assertTrue("the shared lock file stays", new File(file + ".lock").exists());
    }
}
