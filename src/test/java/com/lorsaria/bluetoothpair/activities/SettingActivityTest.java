/*
 * Drives every clickable row of the settings screen in turn and checks what each row does: the
 * screen it starts, the intent extras it sets, the static ad flag it flips, or the purchase
 * preferences it leaves alone. The shared helper `tap` clicks a row, optionally confirms a dialog,
 * and returns whatever activity the click started. Rows are tapped in a fixed order within one
 * activity instance, so each step reads only the newest started intent. The static
 * `AdHelper.adsEnabled` flag outlives the test and is therefore reset afterwards.
 */
package com.lorsaria.bluetoothpair.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.common.module.activity.PrivacyPolicyActivity;
import com.common.module.storage.AppPref;
import com.lorsaria.bluetoothpair.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import app.util.AdHelper;

/** Every row of the settings screen; the billing stand-in answers unpaid. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    /**
     * Both the rate row and the check-update row must open this exact data URI.
     */
    private static final String STORE_PAGE = "market://details?id=com.lorsaria.bluetoothpair";
    private final Context app = RuntimeEnvironment.getApplication();
    private SettingActivity settings;

    /**
     * Idles the main looper before the click so the screen's posted setup work has run, and idles
     * again afterwards so work posted by the click or the dialog button runs too; it returns the
     * next started activity, or null when the row started none.
     */
    private Intent tap(int id, boolean confirm) {
        shadowOf(Looper.getMainLooper()).idle();
        settings.findViewById(id).performClick();
        if (confirm) {
            // Presses the positive button of the most recently shown dialog, so it only works for
            // rows that open a confirmation dialog first.
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(settings).getNextStartedActivity();
    }

    @After
    public void tearDown() {
        // The consent row sets this static flag to true, and without this reset the value would
        // leak into other tests in the same process.
        AdHelper.adsEnabled = false;
    }

    @Test
    public void everyRowDoesItsJob() {
        settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(STORE_PAGE, tap(R.id.llRateApp, true).getDataString());
        assertEquals(STORE_PAGE, tap(R.id.llCheckUpdate, true).getDataString());
        // The share row starts a chooser, and the actual share intent travels inside the chooser's
        // EXTRA_INTENT extra.
        Intent share = tap(R.id.llShareApp, false).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(app.getString(R.string.share_app_message)));
        Intent privacy = tap(R.id.llPrivacy, false);
        assertEquals(PrivacyPolicyActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals("http://policy.example:8081/consent/policy/APP", privacy.getStringExtra("url"));

        Intent licences = tap(R.id.llLicenses, false);
        // Feeds the started intent into a real LicenseDetailActivity, so the check covers both the
        // launch and the back icon, which must finish that screen.
        LicenseDetailActivity licence = Robolectric.buildActivity(LicenseDetailActivity.class, licences).setup().get();
        licence.findViewById(R.id.ivBack).performClick();
        assertTrue(licence.isFinishing());

        // The consent form (stand-in: not required) allows ads.
        tap(R.id.llConsent, false);
        assertTrue(AdHelper.adsEnabled);

        // Nobody can pay here: the purchase flow ends unpaid.
        assertNull(tap(R.id.llInApp, true));
        // An unpaid purchase must leave both purchase preferences false, which is also their
        // default when unset.
        assertFalse(AppPref.getInstance(app).getValue("REMOVE_ADS_KEY", false));
        assertFalse(AppPref.getInstance(app).getValue("IS_PURCHASE_PENDING", false));

        // A null active network makes the device look offline, so the purchase row starts nothing
        // and shows a titled dialog instead.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertNull(tap(R.id.llInApp, false));
        assertEquals("No internet connection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }
}
