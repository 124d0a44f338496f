/*
 * Robolectric tests of AdvertisementActivity against a local AdServer that serves whatever JSON is
 * written to a temporary file. showServed starts the server once per test and points the
 * adserver.url system property at it. It then rewrites the reply, builds the activity and pumps
 * the main looper until the list fills, the empty view leaves its please-wait text, or ten seconds
 * pass. tearDown clears the property and stops the server, so no test inherits the previous test's
 * endpoint.
 */
package com.lorsaria.bluetoothpair.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.common.module.activity.PrivacyPolicyActivity;
import com.common.module.storage.AppPref;
import com.lorsaria.bluetoothpair.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import adserver.AdServer;
import app.util.AdCache;

/** The ad list from the stand-in ad server, through BaseBillingActivity.loadServerAds. */
@RunWith(RobolectricTestRunner.class)
public class AdvertisementActivityTest {
    /**
     * Template for one ad. The first %s is the app name and the second is the store id inside
     * playStoreUrl.
     */
    private static final String AD = "{\"appName\":\"%s\",\"playStoreUrl\":\"market://details?id=%s\"}";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private AdServer server;
    private Path reply;
    private final Context app = RuntimeEnvironment.getApplication();

    private AdvertisementActivity showServed(String json) throws Exception {
        if (server == null) {
            reply = tmp.newFile("ads.json").toPath();
            // Port 0 lets the system pick a free port, which port() then reports.
            server = new AdServer(reply, 0);
            server.start();
            // Set before any activity is built, so the load reads this address.
            System.setProperty("adserver.url", "http://127.0.0.1:" + server.port() + "/");
        }
        // Written on every call, so a second showServed in the same test gets a new reply from the
        // same server.
        Files.write(reply, json.getBytes(StandardCharsets.UTF_8));
        AdvertisementActivity activity = Robolectric.buildActivity(AdvertisementActivity.class).setup().get();
        TextView empty = activity.llEmptyViewMain.findViewById(R.id.tvNoDataAvailable);
        String waiting = app.getString(R.string.please_wait);
        long end = System.currentTimeMillis() + 10_000;
        // The load finishes off the main thread, so the loop sleeps in real time and then idles
        // the looper to deliver the posted result.
        while (activity.adapter.getItemCount() == 0 && waiting.equals(empty.getText().toString())
                && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    @After
    public void tearDown() {
        System.clearProperty("adserver.url");
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void listsServedAdsOpensTheirStoreLinkAndThePrivacyPage() throws Exception {
        // Two ads in one category, a privacy URL, and a changeStatus block whose button text is
        // "A##B".
        AdvertisementActivity activity = showServed("{\"isError\":false,\"privacyUrl\":\"http://127.0.0.1/p\","
                + "\"changeStatus\":{\"buttonText\":\"A##B\"},\"data\":[{\"adsOfThisCategory\":["
                + String.format(AD, "One", "one") + "," + String.format(AD, "Two", "two") + "]}]}");
        assertEquals(2, activity.adapter.getItemCount());
        // A reply with changeStatus sets the flag, and the second test shows that a reply without
        // it clears the flag.
        assertTrue(AppPref.getInstance(app).getValue("isStatusChanged", false));
        assertNotNull(AdCache.getCachedAdData(app));

        // Measuring and laying out the list creates its view holders. Without this,
        // findViewHolderForAdapterPosition returns null.
        activity.rvAdvertise.measure(1080, 1920);
        activity.rvAdvertise.layout(0, 0, 1080, 1920);
        // Tapping the second row asks for confirmation, and the positive button opens that ad's
        // playStoreUrl.
        activity.rvAdvertise.findViewHolderForAdapterPosition(1).itemView.performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=two", store.getDataString());

        // The "ads by" row opens PrivacyPolicyActivity with the reply's privacyUrl in the "url"
        // extra.
        activity.rlAdsbyAdtorque.performClick();
        shadowOf(Looper.getMainLooper()).idle(); // lets Butter Knife take clicks again
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrivacyPolicyActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals("http://127.0.0.1/p", privacy.getStringExtra("url"));
    }

    @Test
    public void unchangedStatusClearsTheFlagAndAnErrorReplyShowsStoreError() throws Exception {
        // Set to true first, so that clearing it is observable.
        AppPref.getInstance(app).setValue("isStatusChanged", true);
        showServed("{\"isError\":false,\"data\":[{\"adsOfThisCategory\":[" + String.format(AD, "One", "one") + "]}]}");
        assertFalse(AppPref.getInstance(app).getValue("isStatusChanged", true));

        // An error reply leaves the list empty and puts "Store Error" in the empty view.
        AdvertisementActivity activity = showServed("{\"isError\":true}");
        assertEquals(0, activity.adapter.getItemCount());
        TextView empty = activity.llEmptyViewMain.findViewById(R.id.tvNoDataAvailable);
        assertEquals("Store Error", empty.getText().toString());
    }
}
