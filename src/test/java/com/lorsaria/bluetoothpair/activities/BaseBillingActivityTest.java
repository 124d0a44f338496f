/*
 * Robolectric tests of purchase handling. buy loads one purchase through
 * BillingClient.setTestPurchases, opens SettingActivity, taps the ad-free row, confirms the dialog
 * and idles the looper so the purchase callbacks run. tearDown resets the billing client and the
 * static adsEnabled flag, so no test inherits purchases or ad state from another.
 */
package com.lorsaria.bluetoothpair.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.common.module.storage.AppPref;
import com.lorsaria.bluetoothpair.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Collections;

import app.util.AdHelper;

/** The purchase paths of BaseBillingActivity, from the settings screen's buy ad-free row. */
@RunWith(RobolectricTestRunner.class)
public class BaseBillingActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final AppPref pref = AppPref.getInstance(app);

    private SettingActivity buy(int state, boolean acknowledged) {
        Purchase purchase = new Purchase("ad_free", state, acknowledged, "token");
        BillingClient.setTestPurchases(Collections.singletonList(purchase));
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.llInApp.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A purchase ends up acknowledged if it arrived that way or is PURCHASED. For example,
        // PURCHASED and unacknowledged ends true, PENDING stays false, and UNSPECIFIED_STATE stays
        // false.
        assertEquals(acknowledged || state == Purchase.PurchaseState.PURCHASED, purchase.isAcknowledged());
        return settings;
    }

    @After
    public void tearDown() {
        BillingClient.reset();
        AdHelper.adsEnabled = false;
    }

    @Test
    public void newPurchaseIsAcknowledgedAndRemovesAds() {
        // These flags are preset so their change can be seen. A new purchase sets REMOVE_ADS_KEY,
        // clears the pending and EEA flags, turns ads off and hides the buy row.
        pref.setValue("IS_FROM_PLAY_STORE", true);
        pref.setValue("EEA_USER", true);
        pref.setValue("IS_PURCHASE_PENDING", true);
        AdHelper.adsEnabled = true;
        SettingActivity settings = buy(Purchase.PurchaseState.PURCHASED, false);
        assertTrue(pref.getValue("REMOVE_ADS_KEY", false));
        assertFalse(pref.getValue("IS_PURCHASE_PENDING", true));
        assertFalse(pref.getValue("EEA_USER", true));
        assertFalse(AdHelper.adsEnabled);
        assertEquals(View.GONE, settings.llInApp.getVisibility());
    }

    @Test
    public void ownedPurchaseIsRestored() {
        // An already acknowledged purchase still removes ads.
        buy(Purchase.PurchaseState.PURCHASED, true);
        assertTrue(pref.getValue("REMOVE_ADS_KEY", false));
    }

    @Test
    public void pendingPurchaseIsMarkedPendingAndTold() {
        // A pending purchase sets only the pending flag and leaves ads in place.
        SettingActivity settings = buy(Purchase.PurchaseState.PENDING, false);
        assertTrue(pref.getValue("IS_PURCHASE_PENDING", false));
        assertFalse(pref.getValue("REMOVE_ADS_KEY", false));
        // The screen's next completion (here the consent form's) tells of the pending purchase.
        settings.llConsent.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Purchase pending", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void unspecifiedPurchaseClearsBothFlags() {
        // Both flags are preset to true, which shows that an unspecified state clears them.
        pref.setValue("REMOVE_ADS_KEY", true);
        pref.setValue("IS_PURCHASE_PENDING", true);
        buy(Purchase.PurchaseState.UNSPECIFIED_STATE, false);
        assertFalse(pref.getValue("REMOVE_ADS_KEY", true));
        assertFalse(pref.getValue("IS_PURCHASE_PENDING", true));
    }

    @Test
    public void goingOnlineFindsAnOwnedPurchase() {
        // There is no tap here. The owned purchase is found from the connectivity broadcast alone.
        BillingClient.setTestPurchases(Collections.singletonList(
                new Purchase("ad_free", Purchase.PurchaseState.PURCHASED, true, "token")));
        // Sent sticky, so the receiver the activity registers at setup still gets it.
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Robolectric.buildActivity(SettingActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(pref.getValue("REMOVE_ADS_KEY", false));
    }
}
