// Stand-in for the Xiaomi push utilities' com.xiaomi.perf.model.PerfItem (library not served):
// the base type of the records PerfFileStore saves.
package com.xiaomi.perf.model;

public abstract class PerfItem {
}
