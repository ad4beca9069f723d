/*
 * Exercises the stat SDK as the app's start has set it up, reading back what StubServer recorded
 * of requests and stat uploads. appStarted first sets a low, unplugged battery and waits for the
 * dynamic params, so sends happen only on the triggers a test brings about; several tests then
 * call firstSend to get the day's start event out of the way. Events go in through StatAgent or
 * KsoStatic, are looked up in the DAOs by stored, and on the server by uploads, uploaded and sent,
 * which see only uploads made since the test began. StatAgent.onAppExit forces a send where a test
 * needs one.
 */
package com.velberia.support.stat;

import android.content.Intent;
import android.os.BatteryManager;
import android.os.Process;
import android.util.Base64;

import com.velberia.areyouokspeak.MainActivity;
import com.velberia.areyouokspeak.R;
import com.velberia.areyouokspeak.TestSupport;
import com.velberia.areyouokspeak.login.LoginActivity;
import com.velberia.areyouokspeak.util.Const;
import com.velberia.areyouokspeak.util.KsoStatic;
import com.velberia.support.stat.config.Constants;
import com.velberia.support.stat.config.FrequentAgent;
import com.velberia.support.stat.logic.CrashHandler;
import com.velberia.support.stat.logic.SessionMgr;
import com.velberia.support.stat.logic.UrlExpressionSender;
import com.velberia.support.stat.logic.dynamic.DynamicStore;
import com.velberia.support.stat.logic.dynamic.JsonParser;
import com.velberia.support.stat.logic.event.EventPredefine;
import com.velberia.support.stat.logic.model.EventRecord;
import com.velberia.support.stat.logic.model.ExceptionRecord;
import com.velberia.support.stat.logic.model.dao.EventCountDao;
import com.velberia.support.stat.logic.model.dao.EventGeneralDao;
import com.velberia.support.stat.logic.model.dao.ExceptionDao;
import com.velberia.support.stat.net.NetReq;
import com.velberia.support.stat.net.NetWorker;
import com.velberia.support.stat.utils.PreUtils;
import com.velberia.support.stat.utils.ScreenCaptureUtil;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedSystemClock;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Jobs 28 to 34: the stat SDK as the app starts it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class StatAgentTest {

    /**
     * Size of the server's upload list when the test began; uploads() skips every entry before it,
     * so uploads from earlier tests in this JVM are never matched.
     */
    private int mUploadsBefore;

    @BeforeClass
    public static void server() {
        TestSupport.server();
    }

    @Before
    public void appStarted() {
        mUploadsBefore = StubServer.statUploads().size();
        // the sticky battery state the send rule reads: unplugged and low, so only a new day, a
        // timely event or onAppExit sends
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_PLUGGED, 0)
                .putExtra(BatteryManager.EXTRA_LEVEL, 10).putExtra(BatteryManager.EXTRA_SCALE, 100));
        // both dynamic params requests of this start done ("last_req_dynamic_key": ApiManager's
        // time of the last fetch), so no later reply resets the server time the tests move on
        TestSupport.waitFor("the dynamic params", () -> DynamicStore.getSendUrlVersion() > 0
                && PreUtils.getLong("last_req_dynamic_key", 0) > 0);
    }

    @Test
    public void initRequestsDynamicParamsAndStartsTracking() {
        // The config keeps the application and the app key set at start, and CrashHandler is the
        // default uncaught-exception handler, which crash() below relies on.
        assertSame(RuntimeEnvironment.getApplication(), FrequentAgent.mConf.getContext());
        assertEquals(Const.STAT_APP_KEY, FrequentAgent.mConf.getAppKey());
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        // Recorded requests read as method, host and path; the dynamic params request names the
        // app key in its path.
        assertTrue(StubServer.requests().contains("POST abroad-dynamic-params.example/api/dynamicParam/v1/app/" + Const.STAT_APP_KEY));
        Map<String, Object> start = firstSend();
        // process_id is compared as text, unlike _count further down, which comes back from the
        // upload as a number.
        assertEquals(String.valueOf(Process.myPid()), start.get("process_id"));
    }

    @Test
    public void eventsAreStoredByName() {
        firstSend();
        // Three entry points: a built EventParcel through KsoStatic, a simple event with one param
        // pair, and a count event; storing is asynchronous, so the test waits for all three.
        KsoStatic.onEvent(EventParcel.newBuilder().eventName("i7_record").eventParam("k", "v").build());
        StatAgent.onSimpleEvent("i7_simple", "from", "agent");
        StatAgent.onCountEvent("i7_count");
        TestSupport.waitFor("stored", () -> !stored("i7_record").isEmpty() && !stored("i7_simple").isEmpty()
                && !stored("i7_count").isEmpty());
        EventRecord record = stored("i7_record").get(0);
        assertEquals("v", record.mOriginParams.get("k"));
        // Each stored record is stamped with the session id current when it was recorded.
        assertEquals(SessionMgr.getInstance().getSessionId(), record.mSessionId);
        assertEquals("agent", stored("i7_simple").get(0).mOriginParams.get("from"));
        // onCountEvent stores its record as type COUNT, in the count table that stored() also
        // searches.
        assertEquals(EventType.COUNT, stored("i7_count").get(0).mEventType);
    }

    @Test
    public void eventWithoutNameIsDropped() {
        firstSend();
        // Neither an empty name nor a parcel built without a name may be stored.
        StatAgent.onSimpleEvent("");
        KsoStatic.onEvent(EventParcel.newBuilder().eventParam("k", "v").build());
        StatAgent.onSimpleEvent("i7_named");
        // i7_named goes in after the nameless events, so once it is stored they have been handled
        // too and the empty-name check is not made too early.
        TestSupport.waitFor("stored", () -> !stored("i7_named").isEmpty());
        assertTrue(stored("").isEmpty());
    }

    @Test
    public void countTableKeepsOneRowPerNameAndDay() {
        firstSend();
        for (int i = 0; i < 3; i++) {
            // Three count events on one day merge into a single row with a count of 3, not three
            // rows.
            StatAgent.onCountEvent("i7_daily");
        }
        TestSupport.waitFor("counted", () -> stored("i7_daily").size() == 1 && stored("i7_daily").get(0).mEventCount == 3);
        // Moving the clock a day on makes the next count event the new day's first, a send trigger
        // even on low battery.
        ShadowSystemClock.advanceBy(Duration.ofDays(1));
        StatAgent.onCountEvent("i7_daily");
        // a new day: a new row, and the day's first event sends both
        uploaded("i7_daily");
        // _count comes back as a JSON number, hence the doubles: the old day's row with 3, then
        // the new day's with 1.
        List<Object> counts = new ArrayList<>();
        for (Map<String, Object> p : sent("i7_daily")) {
            counts.add(p.get("_count"));
        }
        assertEquals("[3.0, 1.0]", counts.toString());
    }

    @Test
    public void storedEventsGoToTheSendUrlAndAreDeleted() {
        firstSend();
        // compressed from gzipSize (5) records on
        for (int i = 0; i < 5; i++) {
            StatAgent.onSimpleEvent("i7_gzip", "n", String.valueOf(i));
        }
        TestSupport.waitFor("stored", () -> stored("i7_gzip").size() == 5);
        // onAppExit sends all stored records in one upload, so the five i7_gzip events go
        // together.
        StatAgent.onAppExit();
        assertEquals(true, uploaded("i7_gzip").get("gzip"));

        TestSupport.loginAs("tok-alice", true);
        // Building MainActivity with a login records course_show, which the next line waits for
        // and sends.
        Robolectric.buildActivity(MainActivity.class).setup();
        sendWhenStored("course_show");
        Map<String, Object> upload = uploaded("course_show");
        // "(upload or abroad upload)": the first URL took it
        assertEquals("dynamic-params.example", upload.get("host"));
        assertEquals("/api/stat/v1/upload", upload.get("path"));
        assertEquals(Const.STAT_APP_KEY, body(upload).get("_app"));
        // The same threshold decides this upload: gzip is true exactly when it holds five or more
        // events.
        assertEquals(((List<?>) upload.get("events")).size() >= 5, upload.get("gzip"));
        // Sent records are deleted from the table once the reply arrives, so the test polls for
        // it.
        TestSupport.waitFor("deleted once sent", () -> stored("course_show").isEmpty());

        // the dynamic params ask for imei and mac encrypted: AES under a key sent RSA-encrypted
        StatAgent.onEvent(EventPredefine.eventDeviceRegistry());
        Map<String, Object> device = params(uploaded("_device_registry"), "_device_registry").get(0);
        assertEquals(Constants.ENCRYPT_RSA_VERSION, device.get("_encrypted_version"));
        assertTrue(Arrays.asList(((String) device.get("_encrypted_fields")).split(",")).containsAll(Arrays.asList("imei", "mac")));
        // The key is 256 bytes, the size of an RSA-2048 ciphertext, and the mac value decodes to
        // whole 16-byte AES blocks.
        assertEquals(256, Base64.decode((String) device.get("_encrypted_key"), Base64.DEFAULT).length);
        byte[] mac = Base64.decode((String) device.get("mac"), Base64.DEFAULT);
        assertTrue(mac.length > 0 && mac.length % 16 == 0);
    }

    @Test
    public void orTriesTheNextUrlAndAndNeedsBoth() {
        firstSend();
        StatAgent.onSimpleEvent("i7_or");
        StatAgent.onSimpleEvent("i7_and");
        sendWhenStored("i7_or", "i7_and");
        // "(refused) or (abroad upload)"
        assertEquals("abroad-dynamic-params.example", uploaded("i7_or").get("host"));
        TestSupport.waitFor("sent by or", () -> stored("i7_or").isEmpty());
        // "(upload and refused)": the upload took it, but the refusal keeps it for the next send
        uploaded("i7_and");
        // With and, the refusal fails the whole send, so the record stays; this exit sends it
        // again and one row remains, which the test deletes itself so later tests don't send it.
        StatAgent.onAppExit();
        TestSupport.waitFor("sent again", () -> uploads("i7_and").size() >= 2);
        assertEquals(1, stored("i7_and").size());
        EventGeneralDao.getInstance().delete(stored("i7_and"));
    }

    @Test
    public void anExpressionGivesItsLastResultAndCountsEarlierSends() {
        String up = "http://dynamic-params.example/api/stat/v1/upload", debug = "http://dynamic-params.example/api/stat/v1/debug",
                refused = "http://dynamic-params.example/api/stat/v1/refused", data = "{\"_events\":[]}";
        // Every URL here accepts, so the expression is true whether each URL has its own brackets
        // or they share one pair.
        assertTrue(new UrlExpressionSender("(" + up + " and " + debug + " and " + up + ")").send(data, false));
        assertTrue(new UrlExpressionSender("(" + up + ") and (" + debug + ") and (" + up + ")").send(data, false));
        // the or goes out, the and after it does not
        assertFalse(new UrlExpressionSender("(" + refused + ") or (" + up + ") and (" + refused + ")").send(data, false));
    }

    @Test
    public void stopOnTheNextDayStartsASessionWithPageViewsAndUseTime() {
        TestSupport.loginAs("tok-alice", true);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // the day's first stop without a recorded start counts as a start; use time runs from there
        main.pause().stop();
        // Use time starts at the resume; the advance puts 10 s of clock time between it and the
        // pause.
        main.restart().resume();
        TestSupport.advance(10000);
        main.pause();
        // The day changes between pause and stop, so the stop falls on a new day and starts a new
        // session.
        ShadowSystemClock.advanceBy(Duration.ofDays(1));
        main.stop();
        sendWhenStored("_page_view", "_app_end");
        // use_time is exactly the 10000 ms advanced while resumed, and the page view names the
        // activity class as its url.
        TestSupport.waitFor("the page view", () -> sent("_page_view").toString().contains("use_time=10000"));
        assertTrue(sent("_page_view").toString().contains("url=" + MainActivity.class.getName()));
        assertTrue(sent("_app_start").toString().contains("start_type=1"));
        // _app_end may come in more than one upload; the largest use_duration must cover at least
        // the 10 s.
        long useTime = 0;
        for (Map<String, Object> p : sent("_app_end")) {
            useTime = Math.max(useTime, Long.parseLong((String) p.get("use_duration")));
        }
        assertTrue("use time " + useTime, useTime >= 10000);
    }

    @Test
    @Config(instrumentedPackages = "com.velberia.support.stat.logic.control.AppStatusTracker")
    public void crashIsStoredOncePerStackAndSentAfterAStartFromTheBackground() throws Exception {
        // The same exception thrown twice has one stack, so it is stored as one row counted twice;
        // the other message gets its own row.
        RuntimeException crash = new IllegalStateException("i7 crash");
        crash(crash);
        crash(crash);
        crash(new IllegalArgumentException("i7 other crash"));
        List<ExceptionRecord> rows = storedCrashes("i7 crash");
        assertEquals(1, rows.size());
        // a second key under the same app version is read too
        assertEquals(1, storedCrashes("i7 other crash").size());
        assertEquals(2, rows.get(0).mExceptionCount);
        // Stored stacks join their lines with <br>.
        assertTrue(rows.get(0).mExceptionStack.contains("<br>"));
        TestSupport.loginAs("tok-alice", true);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.pause();
        // instrumented, the tracker reads the background time from Robolectric's clock
        TestSupport.advance(30000);
        main.resume();
        TestSupport.waitFor("a start from the background", () -> sent("_app_start").toString().contains("resume_from_background=true"));
        // stored crashes go 20 s after a start
        TestSupport.advance(20000);
        TestSupport.waitFor("sent", () -> sent("_exception_log").toString().contains("i7 crash"));
        TestSupport.waitFor("deleted once sent", () -> storedCrashes("i7 crash").isEmpty());
    }

    @Test
    public void accountAppParamsAndAbTestGoWithTheEvents() {
        firstSend();
        // The account id and app params set here go into the upload body as _aid and under their
        // own keys.
        StatAgent.updateAccountId("i7-account");
        StatAgent.updateAppParam("i7_param", "on");
        // queryABTestByName is true for a test the SDK has and false for an unknown name.
        assertTrue(new StatAgent().queryABTestByName("course_card_style"));
        assertFalse(new StatAgent().queryABTestByName("i7_no_test"));
        StatAgent.onSimpleEvent("i7_settings");
        sendWhenStored("i7_settings");
        Map<String, Object> upload = uploaded("i7_settings");
        assertEquals("i7-account", body(upload).get("_aid"));
        assertEquals("on", body(upload).get("i7_param"));
        Map<String, Object> event = params(upload, "i7_settings").get(0);
        assertEquals("course_card_style", event.get("_abtest_name"));
        List<Map<String, Object>> asked = StubServer.dynamicParamRequests();
        // The event's group id must match what the latest dynamic params request sent, so the last
        // recorded request is used.
        assertEquals(asked.get(asked.size() - 1).get("abTestGroupId"), event.get("_abtest_group_id"));
    }

    @Test
    public void hostsUnknownToTheResolverGoThroughHttpDnsOnce() {
        String url = "http://i7-dns.example/proof.html";
        // The host is requested twice, yet the resolver is asked once: its answer is cached in
        // PreUtils under the host name as address and port.
        assertEquals("welcome", NetWorker.getInstance().request(new NetReq(url)).content);
        assertEquals("welcome", NetWorker.getInstance().request(new NetReq(url)).content);
        // encoded separators stay encoded, "https" past the scheme is no https, params join the query
        assertEquals("welcome", NetWorker.getInstance().request(new NetReq(url + "?to=a%2Fb%26c&from=https")
                .setParams("n", "1")).content);
        assertEquals(1, count("GET 119.29.29.29/d?dn=i7-dns.example"));
        assertEquals(2, count("GET i7-dns.example/proof.html"));
        // Request lines are compared whole, so this checks the query exactly as sent, with the
        // added n=1 after the original parameters.
        assertEquals(1, count("GET i7-dns.example/proof.html?to=a%2Fb%26c&from=https&n=1"));
        assertTrue(PreUtils.getString("i7-dns.example", "").startsWith("127.0.0.1:"));
    }

    @Test
    public void aSnapshotCarriesItsClickableViewsAndStaysOutOfTheLog() throws Exception {
        // The login screen's snapshot lists its clickable views by resource id, so the wx login
        // button's id appears followed by a comma.
        JSONObject shot = ScreenCaptureUtil.getScreenSnapShotInfo(Robolectric.buildActivity(LoginActivity.class).setup().get());
        assertEquals(Const.STAT_APP_KEY, shot.getString("appKey"));
        assertTrue(shot.getJSONArray("views").toString().contains("\"id\":" + R.id.btn_wx_login + ","));
        // The base64 image must appear in no Robolectric log message.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg.contains(shot.getString("base64Image")));
        }
    }

    /**
     * Target type for JsonParser.parseObject; its long field shows a value beyond int range is
     * parsed whole.
     */
    public static class Stamped {
        public long time;
    }

    @Test
    public void serverTimeOutlivesARebootAndLongsParseWhole() throws Exception {
        ShadowSystemClock.advanceBy(Duration.ofDays(1));
        // The server time is set an hour behind the device clock, a day after start.
        long server = System.currentTimeMillis() - 3600000;
        FrequentAgent.setServerTime(server);
        // the device restarts: elapsedRealtime starts again, and no server time has come yet
        ShadowPausedSystemClock.reset();
        FrequentAgent.mServerTime = 0;
        // regulateTime must still give that server time, within a minute, after the clock reset
        // and with mServerTime cleared.
        assertEquals(server, FrequentAgent.regulateTime(), 60000);
        // 4102444800000 is far beyond Integer.MAX_VALUE, so parsing through an int would fail the
        // equality.
        Stamped stamped = JsonParser.parseObject(new JSONObject("{\"time\":4102444800000}"), Stamped.class);
        assertEquals(4102444800000L, stamped.time);
    }

    // ------------------------------------------------------------------ helpers

    /** Lets the tracker's start event of this run (type 3) go out: the day's first send. */
    private Map<String, Object> firstSend() {
        // The advance lets the tracker record its start event; the poll also waits for a stored
        // last send time, so the send counts as finished before the test goes on.
        TestSupport.advance(1000);
        List<Map<String, Object>> start = new ArrayList<>();
        TestSupport.waitFor("the start event sent", () -> {
            // waitFor reruns this lambda, so start may gather the same params more than once
            // across polls; only its first entry is used.
            for (Map<String, Object> p : sent("_app_start")) {
                if ("3".equals(p.get("start_type"))) {
                    start.add(p);
                }
            }
            return !start.isEmpty() && PreUtils.getLong(Constants.LAST_SEND_TIME, 0) > 0;
        });
        return start.get(0);
    }

    /** Sends what is stored once each named event is stored or sent. */
    private void sendWhenStored(String... names) {
        TestSupport.waitFor("stored", () -> {
            for (String n : names) {
                // An event already uploaded counts too, since a send triggered elsewhere may have
                // removed it from the tables.
                if (stored(n).isEmpty() && uploads(n).isEmpty()) {
                    return false;
                }
            }
            return true;
        });
        StatAgent.onAppExit();
    }

    private static List<EventRecord> stored(String name) {
        // Searches both the general and the count tables, so records of either type are found; an
        // empty name matches only records whose name is empty.
        List<EventRecord> out = new ArrayList<>();
        // The values go into a fresh list, so addAll does not write into what the DAO returned.
        List<List<EventRecord>> groups = new ArrayList<>(EventGeneralDao.getInstance().getEventGeneralList().values());
        groups.addAll(EventCountDao.getInstance().getEventCountList().values());
        for (List<EventRecord> group : groups) {
            for (EventRecord r : group) {
                if (name.equals(r.mEventName)) {
                    out.add(r);
                }
            }
        }
        return out;
    }

    private static List<ExceptionRecord> storedCrashes(String text) {
        List<ExceptionRecord> out = new ArrayList<>();
        for (List<ExceptionRecord> group : ExceptionDao.getInstance().getAllExceptions().values()) {
            for (ExceptionRecord r : group) {
                // Matches on a substring of the stored stack; the test's two crash messages are
                // such that neither contains the other.
                if (r.mExceptionStack.contains(text)) {
                    out.add(r);
                }
            }
        }
        return out;
    }

    private static void crash(RuntimeException e) throws InterruptedException {
        // The exception escapes the new thread, so the default handler, CrashHandler, takes it on
        // that thread; join waits for that before the table is read.
        Thread t = new Thread(() -> {
            throw e;
        });
        t.start();
        t.join();
    }

    /** The uploads since the test began that carry the named event. */
    private List<Map<String, Object>> uploads(String name) {
        List<Map<String, Object>> all = StubServer.statUploads(), out = new ArrayList<>();
        for (Map<String, Object> u : all.subList(mUploadsBefore, all.size())) {
            // events holds the names of the events in one upload.
            if (((List<?>) u.get("events")).contains(name)) {
                out.add(u);
            }
        }
        return out;
    }

    private Map<String, Object> uploaded(String name) {
        // Polls until a matching upload exists, then returns the earliest one.
        TestSupport.waitFor(name + " uploaded", () -> !uploads(name).isEmpty());
        return uploads(name).get(0);
    }

    /** The params of every named event uploaded since the test began. */
    private List<Map<String, Object>> sent(String name) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> u : uploads(name)) {
            out.addAll(params(u, name));
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> body(Map<String, Object> upload) {
        return (Map<String, Object>) upload.get("body");
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> params(Map<String, Object> upload, String name) {
        List<Map<String, Object>> out = new ArrayList<>();
        // _events is a list of maps keyed by event name; entries for other names give null and are
        // skipped.
        for (Object e : (List<Object>) body(upload).get("_events")) {
            Object p = ((Map<String, Object>) e).get(name);
            if (p != null) {
                out.add((Map<String, Object>) p);
            }
        }
        return out;
    }

    private static int count(String request) {
        int n = 0;
        for (String r : StubServer.requests()) {
            // Counts exact matches of the whole request line, query string included.
            n += r.equals(request) ? 1 : 0;
        }
        return n;
    }
}
