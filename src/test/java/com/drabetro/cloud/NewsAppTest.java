/*
 * Runs the app under Robolectric, with each test starting a fresh PortalServer on a free port and
 * setting it as the JVM's plain-HTTP proxy. The app's requests to the portal's host names
 * therefore reach it. The server records every request's decoded fields in portal.requests, which
 * the assertions read. Asynchronous work is awaited by idling the main looper and polling.
 */
package com.drabetro.cloud;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drabetro.cloud.activities.IndividuationNewsMoreActivity;
import com.drabetro.cloud.activities.NewsDetailActivity;
import com.drabetro.cloud.adapters.NewsListAdapter;
import com.drabetro.cloud.analytics.ActionLogger;
import com.drabetro.cloud.analytics.FileUploader;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.entities.FileEntity;
import com.drabetro.cloud.views.LoadingView;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;
import com.wondertek.cj_yun.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import portal.PortalServer;

/** The app's list, analytics and uploads, against the stand-in portal as the JVM's HTTP proxy. */
@RunWith(RobolectricTestRunner.class)
public class NewsAppTest implements FileUploader.UploadCallback {
    private final Context context = RuntimeEnvironment.getApplication();
    private final ActionLogger logger = ActionLogger.getInstance();
    private PortalServer portal;
    private IndividuationNewsMoreActivity activity;
    private LoadingView loading;
    private PullToRefreshRecyclerView pull;
    /**
     * Collects this class's own upload callbacks as text in call order, so one string comparison
     * checks the whole sequence.
     */
    private String results = "";

    @Before
    public void startPortal() throws Exception {
        // Port 0 lets the system pick a free port, which port() then reports. The proxy properties
        // send HttpURLConnection's http requests there.
        portal = new PortalServer(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", portal.port() + "");
    }

    @After
    public void stopPortal() {
        portal.stop();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Tries up to 1000 rounds of 10 ms looper idling plus 10 ms sleep, about 20 seconds in
        // all. Idling runs main-thread tasks such as the Rx deliveries HttpRequest posts, and the
        // sleep lets io threads progress.
        for (int tries = 0; tries < 1000; tries++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (done.getAsBoolean())
                return;
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    private void open(int listid) {
        var controller = Robolectric.buildActivity(IndividuationNewsMoreActivity.class,
                new Intent().putExtra("title", "Local").putExtra("listid", listid)).create();
        activity = controller.get();
        loading = activity.findViewById(R.id.loading_view);
        pull = activity.findViewById(R.id.pull_to_recyclerview);
        // Checked straight after create, before any response can be delivered, so the loading
        // message must already be showing.
        assertEquals(activity.getString(R.string.loading), loading.getText());
        controller.start().resume().visible();
    }

    private String shown() throws Exception {
        // Waits until loading ends, then summarises the screen. It reports the status text (empty
        // when hidden), the row count, the last row's title and the page field of every request so
        // far. For example, " 15 Local 15, pages 1" means no status text and 15 rows ending with
        // "Local 15", after one request for page 1.
        await(() -> !loading.isLoading());
        NewsListAdapter rows = (NewsListAdapter) pull.getRefreshableView().getAdapter();
        String shown = (loading.isShown() ? loading.getText() : "") + " " + rows.getItemCount()
                + (rows.getItemCount() > 0 ? " " + rows.getItem(rows.getItemCount() - 1).getTitle() : "") + ", pages";
        for (Map<String, String> request : portal.requests)
            shown += " " + request.get("page");
        return shown;
    }

    private String drag(float distance) throws Exception {
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP})
            pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 100, action == 0 ? 200 : 200 + distance, 0));
        return shown();
    }

    @Test
    public void listLoadsRefreshesAndPages() throws Exception {
        // Stored before open, so the first request carries memberid=m42.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(AccountUtils.MEMBER_ID, "m42").commit();
        open(7);
        assertEquals("Local", activity.<TextView>findViewById(R.id.title_view).getText());
        assertEquals(" 15 Local 15, pages 1", shown());
        // The recorded fields are a TreeMap, so keys print sorted; areas is empty and keyword,
        // starttime and endtime are absent.
        assertEquals("{areas=, listid=7, memberid=m42, page=1, pagesize=15, path=/v2/individuation/more}", portal.requests.get(0).toString());

        // Pulling down at the top asks for page 1 again and still shows 15 rows, so a refresh
        // replaces the list instead of appending to it.
        assertEquals(" 15 Local 15, pages 1 1", drag(400));
        // The refresh time is kept in seconds under a key per listid; the delta of 5 absorbs time
        // passing during the test.
        assertEquals(System.currentTimeMillis() / 1000, PreferenceManager.getDefaultSharedPreferences(activity)
                .getLong(" individuation_news_more_refresh_7", 0), 5);
        // The pull frame's first child is its header, which must hold a time in "MM-dd HH:mm"
        // form, 11 characters.
        assertEquals("MM-dd HH:mm".length(), ((TextView) pull.getChildAt(0)).length());

        pull.getRefreshableView().scrollToPosition(14);
        await(() -> !pull.getRefreshableView().canScrollVertically(1));
        // An upward drag at the bottom loads page 2 and appends 2 rows, so listid 7 has 17 entries
        // in all.
        assertEquals(" 17 Local 17, pages 1 1 2", drag(-400));
        // A second upward drag sends no request, because page 2 ended the list.
        assertEquals(" 17 Local 17, pages 1 1 2", drag(-400));
    }

    @Test
    public void listShowsEmptyAndFailedStatesAndRetries() throws Exception {
        // listid 99 gives no rows, so the empty message shows after a single request.
        open(99);
        assertEquals(activity.getString(R.string.load_empty) + " 0, pages 1", shown());
        // With the server stopped the request fails and the failed message shows. startPortal then
        // brings up a new server and re-points the proxy, and the tap's retry reaches that server.
        portal.stop();
        open(7);
        assertEquals(activity.getString(R.string.load_failed) + " 0, pages 1", shown());
        startPortal();
        loading.performClick();
        assertEquals(" 15 Local 15, pages 1", shown());
    }

    @Test
    public void tappingARowOpensItsDetail() throws Exception {
        open(7);
        // Waits until row 2 is laid out, then taps it; the detail screen must show the third
        // entry.
        await(() -> pull.getRefreshableView().findViewHolderForAdapterPosition(2) != null);
        pull.getRefreshableView().findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), started.getComponent().getClassName());
        // setup runs the activity through resume, so the detail screen is built from the started
        // intent's extras.
        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, started).setup().get();
        assertEquals("Local 3", detail.<TextView>findViewById(R.id.title_view).getText());
        assertEquals("http://news.example/7/3", shadowOf(detail.<WebView>findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    private String[] batch(int count) throws InterruptedException {
        await(() -> portal.requests.size() == count);
        // Returns the content field of request number count, split on "$drabetro$" into one JSON
        // event per piece.
        return portal.requests.get(count - 1).get("content").split("\\$drabetro\\$");
    }

    @Test
    public void loggerPostsTheTenthEventWithTheNineBeforeIt() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(AccountUtils.MEMBER_ID, "m42").commit();
        // Clearing the shared logger's queue keeps events from earlier tests out of this batch.
        logger.pendingLogs.clear();
        for (int n = 0; n < 10; n++)
            logger.logAppStart(context);
        // After the tenth event the queue is empty and one request carries all ten. Each event has
        // 16 fields and latitude -1.
        assertEquals(0, logger.pendingLogs.size());
        String[] events = batch(1);
        assertEquals(10, events.length);
        for (String line : events) {
            JSONObject event = JSON.parseObject(line);
            assertEquals("start m42 -1 " + context.getString(R.string.app_name) + " 16", event.get("action") + " "
                    + event.get("member_id") + " " + event.get("latitude") + " " + event.get("app_name") + " " + event.size());
        }
    }

    @Test
    public void loggerActionRulesAndInstantFlush() throws Exception {
        logger.pendingLogs.clear();
        // Flushing the empty queue sends nothing, since the later batch is the first request
        // recorded.
        logger.flush(context, true);
        logger.logAction(context, "search", "k\"w", "1", "http://u", "t1", 210, null);
        logger.logAction(context, "collect", "c1", "1", "http://u", "t1", 999, true);
        logger.flush(context, true);
        String sent = "";
        for (String line : batch(1)) {
            JSONObject event = JSON.parseObject(line);
            sent += event.get("key_word") + " " + event.get("content_id") + " " + event.get("module") + " " + event.get("member_id") + ", ";
        }
        // The search event keeps its quoted keyword with module "broke" and no content_id. The
        // collect event has content_id c1, module news and no key_word. No member id was stored,
        // so member_id is absent from both.
        assertEquals("k\"w null broke null, null c1 news null, ", sent);
    }

    @Override
    public void onSuccess2(FileEntity file) {
        // Appends the stored file's identifier and URL, so the URL's last path segment ends the
        // string.
        results += "stored " + file.file_identifier + " " + file.url;
    }

    @Override
    public void onFailure() {
        results += "failed ";
    }

    @Override
    public void onProgress(long total, long current, boolean isUploading, String filepath) {
        // Appends one "isUploading current/total, " entry per progress report.
        results += isUploading + " " + current + "/" + total + ", ";
    }

    private void upload(byte[] bytes, FileUploader.UploadCallback callback) throws Exception {
        // A null array gives a path to a missing file; otherwise the bytes go into a new temp
        // file.
        String path = bytes == null ? "/no/such/file" : Files.write(File.createTempFile("upload", "").toPath(), bytes).toString();
        FileUploader.upload(context, "image", "f1", path, true, callback, 5);
    }

    @Test
    public void uploadSendsASignedFileAndReportsWhereItIsStored() throws Exception {
        // Gives the device id a known value for the upload request.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "d1");
        byte[] bytes = "image".repeat(2000).getBytes();
        upload(bytes, this);
        await(() -> results.contains("stored"));
        Map<String, String> query = portal.requests.get(0);
        // The query carries 13 fields, counting the path the server adds, and the server checks
        // its sign before storing.
        assertEquals("common:5 210 image 13", query.get("modules") + " " + query.get("appid") + " " + query.get("file_type") + " " + query.size());
        // Expects at least one progress report with isUploading true, then the stored result for
        // identifier f1.
        assertTrue(results, results.matches("(true \\d+/\\d+, )+stored f1 http.*"));
        // The name after the URL's last '/' is the file the server wrote, compared byte for byte
        // with what was sent.
        assertArrayEquals(bytes, Files.readAllBytes(portal.stored.resolve(results.substring(results.lastIndexOf('/') + 1))));
    }

    @Test
    public void uploadReportsEachFailureOnce() throws Exception {
        // A 10-byte upload with no callback must still reach the server while reporting nothing.
        upload(new byte[10], null);
        await(() -> portal.requests.size() == 1);
        upload(new byte[0], this);
        upload(null, this);
        // The sleep gives any repeated failure callback time to arrive, and the exact match fails
        // if one did.
        Thread.sleep(500);
        await(() -> results.equals("failed failed "));
    }
}
