/*
 * Holds Android helpers that open system screens and store pages, check the install source,
 * running services and network state, draw pager dots, and post notifications. The location flow
 * has two steps: requestLocationSettings asks Play services to check the settings and hands the
 * finished task to handleLocationResult, which may open a system dialog whose result returns to
 * the activity under the given request code. Both notification methods create their channel on
 * Android O and above before posting. showBatteryNotification posts under id 0, the same id
 * cancelNotification removes, and storeScreenSize writes the display size into static fields of
 * WidgetExtras.
 */
package app.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Color;
import android.graphics.Point;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.Html;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.lorsaria.bluetoothpair.R;
import com.lorsaria.bluetoothpair.activities.BluetoothConnectActivity;
import com.lorsaria.bluetoothpair.activities.SplashActivity;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class AppUtils {

    /**
     * Opens this app's system details screen through a package URI built from the activity's
     * package name. A requestCode above zero makes the activity receive onActivityResult with that
     * code when the user returns. Zero or a negative value starts the screen without expecting a
     * result.
     */
    public static void openAppSettings(Activity activity, int requestCode) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        if (requestCode > 0) {
            activity.startActivityForResult(intent, requestCode);
        }
        else {
            activity.startActivity(intent);
        }
    }

    public static void requestLocationSettings(Activity activity, int requestCode) {
        // The client stays connected only until the check finishes and is disconnected in the
        // completion listener below. The check itself goes through the settings client, not
        // through this connection.
        GoogleApiClient mGoogleApiClient = new GoogleApiClient.Builder(activity).addApi(LocationServices.API).build();
        mGoogleApiClient.connect();

        LocationRequest locationRequest = LocationRequest.create();
        // The settings check is measured against these request values. A device set to a
        // lower-accuracy mode can therefore fail it and need resolution.
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);

        // Marks location as required by the caller, which changes the wording and buttons of the
        // resolution dialog.
        builder.setAlwaysShow(true);

        Task<LocationSettingsResponse> result = LocationServices.getSettingsClient(activity).checkLocationSettings(builder.build());

        result.addOnCompleteListener(task -> {
            // The listener runs whether the check succeeded or failed, so the client is
            // disconnected before every result is handled.
            mGoogleApiClient.disconnect();
            handleLocationResult(activity, requestCode, task);
        });

    }

    // Minutes until 10 AM today, or until 10 PM once 10 AM has passed
    public static long getMinutesUntilWindow() {
        // Worked example: at 08:30 the 10 AM target is 90 minutes away and 90 is returned. At
        // 15:00 that difference is negative, so the 10 PM target gives 420. After 22:00 both
        // targets lie behind the current time and a negative count comes back, for instance -60 at
        // 23:00. toMinutes truncates, so 89 minutes 59 seconds gives 89.
        Calendar currentCal = Calendar.getInstance();
        Calendar startTimeCal = Calendar.getInstance();
        Calendar endTimeCal = Calendar.getInstance();

        // Define 10 AM and 10 PM for the current day
        startTimeCal.set(Calendar.HOUR_OF_DAY, 10);
        startTimeCal.set(Calendar.MINUTE, 0);
        startTimeCal.set(Calendar.SECOND, 0);

        endTimeCal.set(Calendar.HOUR_OF_DAY, 22);
        endTimeCal.set(Calendar.MINUTE, 0);
        endTimeCal.set(Calendar.SECOND, 0);

        Date currentDate = currentCal.getTime();
        Date startDate = startTimeCal.getTime();
        Date endDate = endTimeCal.getTime();

        // Calculate difference based on current time
        long differenceInMillis = startDate.getTime() - currentDate.getTime();

        // The test includes zero, so from 10:00:00 on the method counts toward 10 PM rather than
        // returning 0.
        if (differenceInMillis <= 0L) {
            // From 10 AM on, calculate time until 10 PM
            differenceInMillis = endDate.getTime() - currentDate.getTime();
        }

        // Convert millis to minutes and return
        return TimeUnit.MILLISECONDS.toMinutes(differenceInMillis);
    }

    public static void openPlayStore(Context context) {
        final String appPackageName = context.getPackageName(); // getPackageName() from Context or Activity object
        // The market scheme is handled by an installed store app. When no app can handle it,
        // startActivity throws, and the catch opens the same listing over http in whatever handles
        // web links.
        Uri uri = Uri.parse("market://details?id=" + appPackageName);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an Activity. The other
        // flags open the listing as a separate task that is not kept in the history.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        }
        catch (ActivityNotFoundException anfe) {
            // An ActivityNotFoundException raised by this fallback is not caught and reaches the
            // caller.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName()))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    public static boolean isInstalledFromStore(Context context) {
        // Installer names are matched by substring, so short entries such as vivo and xiaomi
        // accept any installer package name that contains them. A null installer, which the
        // platform returns when no installer was recorded, gives false.
        List<String> validInstallers = new ArrayList<>(Arrays.asList("com.android.vending", "com.google.android.feedback", "com.sec.android.app.samsungapps", "com.realmestore.app", "com.amazon.venezia", "vivo", "xiaomi", "com.heytap.market"));
        final String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        if (installer != null) {
            for (String key : validInstallers) {
                if (installer.contains(key)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isServiceRunning(Context context, Class<?> sClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }

        boolean serviceRunning = false;

        // Services are matched by fully qualified class name, and Integer.MAX_VALUE lifts the cap
        // on list length. On recent Android versions this list holds only the calling app's own
        // services.
        for (ActivityManager.RunningServiceInfo s : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (sClass.getName().equals(s.service.getClassName())) {
                serviceRunning = true;
                break;
            }
        }
        return serviceRunning;
    }

    /**
     * Receives the finished settings task from requestLocationSettings. Success does nothing, and
     * only RESOLUTION_REQUIRED leads to a dialog. Its outcome reaches the activity's
     * onActivityResult under requestCode. Any other status ends silently, such as settings that
     * cannot be changed.
     */
    private static void handleLocationResult(Activity activity, int requestCode, Task<LocationSettingsResponse> task) {
        try {
            LocationSettingsResponse response = task.getResult(ApiException.class);
            // All location settings are satisfied.
        }
        catch (ApiException exception) {
            if (exception.getStatusCode() == LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {
                // Location settings are not satisfied. But could be fixed by showing the
                // user a dialog.
                try {
                    // Cast to a resolvable exception.
                    ResolvableApiException resolvable = (ResolvableApiException) exception;
                    // Show the dialog by calling startResolutionForResult().
                    resolvable.startResolutionForResult(activity, requestCode);
                }
                catch (IntentSender.SendIntentException | ClassCastException ignored) {
                    // Ignore the error.
                }
            }
        }
    }

    public static void shareText(Context context, String text) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        // The store web link is appended after a blank line to the given text. The chooser makes
        // the user pick the receiving app each time.
        sendIntent.putExtra(Intent.EXTRA_TEXT, text + "\n\nhttps://play.google.com/store/apps/details?id=" + context.getPackageName());
        sendIntent.setType("text/plain");
        context.startActivity(Intent.createChooser(sendIntent, "Share"));
    }

    /**
     * NEW_TASK with CLEAR_TASK starts the splash screen in a fresh task and finishes any
     * activities already in it. The boolean extra under WidgetExtras.EXTRA_NOTIFICATION is set to
     * true.
     */
    public static Intent createSplashIntent(Context context) {
        Intent notificationIntent = new Intent(context, SplashActivity.class);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationIntent.putExtra(WidgetExtras.EXTRA_NOTIFICATION, true);
        return notificationIntent;
    }

    public static void cancelNotification(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // Id 0 is the id showBatteryNotification posts under, so this removes that ongoing
        // notification. A showNotification call given id 0 would be removed too.
        notificationManager.cancel(0);
    }

    public static boolean isNetworkConnected(Context context) {
        try {
            ConnectivityManager cm = null;
            try {
                // The application context is tried first, and the given context is used only if
                // that lookup throws. Any other failure in this method yields false instead of an
                // exception.
                cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            }
            catch (Exception e) {
                e.printStackTrace();
                try {
                    cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                }
                catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            if (cm != null) {
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

                if (activeNetwork == null) {
                    return false;
                }
                else {
                    // A network that is still connecting counts as connected.
                    return activeNetwork.isConnectedOrConnecting();
                }
            }

            return false;
        }
        catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Rebuilds the dot row from scratch for a pager of size pages and highlights the page at
     * position. position must be below size whenever size is above zero, and both color arrays
     * need an entry at index position. A size of 0 clears the layout and adds nothing.
     */
    public static void addPageDots(Context context, int position, int size, LinearLayout dotLayout) {
        TextView[] dots = new TextView[size];
        int[] activeColors = context.getResources().getIntArray(R.array.array_dot_active);
        int[] inactiveColors = context.getResources().getIntArray(R.array.array_dot_inactive);
        dotLayout.removeAllViews();

        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(context);
            dots[i].setText(Html.fromHtml("&#8226;"));
            dots[i].setTextSize(35);
            // Every dot takes the inactive color at index position, not at its own index, so all
            // dots drawn for one page share a color.
            dots[i].setTextColor(inactiveColors[position]);
            dotLayout.addView(dots[i]);
        }

        // Only the current dot is recolored afterwards. The guard avoids indexing an empty array
        // when size is 0.
        if (dots.length > 0) {
            dots[position].setTextColor(activeColors[position]);
        }
    }

    public static void showNotification(Context context, String channelId, int notificationId, String title, String message, Intent intent) {

        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (mNotificationManager == null) {
            return;
        }

        PendingIntent contentIntent;

        // From Android 12 a PendingIntent must state its mutability, so FLAG_IMMUTABLE is used
        // there. Older versions use FLAG_ONE_SHOT, which lets the tap fire only once. Extras are
        // not compared when PendingIntents are matched, so a later call whose intent differs only
        // in extras gets the earlier PendingIntent, old extras included.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        }
        else {
            contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_ONE_SHOT);
        }

        final Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        int color = ContextCompat.getColor(context, com.module.R.color.colorPrimary);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel is created again on every call. For an id that already exists, the
            // system keeps the importance the channel was first given.
            NotificationChannel mChannel = new NotificationChannel(channelId, context.getString(com.lorsaria.bluetoothpair.R.string.scheduled_notification), NotificationManager.IMPORTANCE_DEFAULT);
            mChannel.setDescription(context.getString(com.lorsaria.bluetoothpair.R.string.scheduled_notification));
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.BLUE);
            mChannel.enableVibration(true);
            mChannel.setShowBadge(true);
            mNotificationManager.createNotificationChannel(mChannel);
        }

        NotificationCompat.Builder b = new NotificationCompat.Builder(context, channelId);
        b.setSmallIcon(R.drawable.ic_notification_icon);
        b.setContentTitle(title).setContentText(message);
        b.setStyle(new NotificationCompat.BigTextStyle().bigText(message));
        // Auto-cancel removes the notification when it is tapped. DEFAULT_ALL asks for the default
        // sound, vibration and lights, which the channel settings govern instead on Android O and
        // above.
        b.setAutoCancel(true);
        b.setSound(soundUri);
        b.setDefaults(Notification.DEFAULT_ALL);
        b.setColor(color);
        b.setContentIntent(contentIntent);

        Notification notification = b.build();
        // Posting again with the same notificationId replaces the earlier notification rather than
        // adding a second one.
        mNotificationManager.notify(notificationId, notification);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    public static void storeScreenSize(Context context) {
        /* Store display dimensions */
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        if (wm == null) {
            return;
        }

        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // These static fields are shared state written here. They keep their previous values when
        // no WindowManager is available.
        WidgetExtras.screenWidth = size.x;
        WidgetExtras.screenHeight = size.y;
    }

    public static void showBatteryNotification(Context context, String deviceName, int batteryLevel) {
        RemoteViews notificationView = new RemoteViews(context.getPackageName(), R.layout.layout_notification);
        String channelId = context.getPackageName() + "ANDROID";
        notificationView.setTextViewText(R.id.tvDeviceName, deviceName);

        // Levels of 0 or below hide both the battery icon and the percentage. Any positive level
        // is shown as a number followed by a percent sign.
        if (batteryLevel > 0) {
            notificationView.setTextViewText(R.id.tvPercentage, batteryLevel + "%");
            notificationView.setViewVisibility(R.id.ivBatteryIcon, View.VISIBLE);
            notificationView.setViewVisibility(R.id.tvPercentage, View.VISIBLE);
        }
        else {
            notificationView.setViewVisibility(R.id.ivBatteryIcon, View.GONE);
            notificationView.setViewVisibility(R.id.tvPercentage, View.GONE);
        }

        Intent splashIntent = new Intent(context, SplashActivity.class);
        splashIntent.putExtra("iSNotification", true);
        splashIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        splashIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        splashIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        PendingIntent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Request codes 11 and 12 keep these two PendingIntents apart from each other and from
            // the code 0 used by showNotification. Below Android 12, FLAG_UPDATE_CURRENT replaces
            // the extras of an existing matching PendingIntent with the new ones.
            intent = PendingIntent.getActivity(context, 11, splashIntent, PendingIntent.FLAG_MUTABLE);
        }
        else {
            intent = PendingIntent.getActivity(context, 11, splashIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        notificationView.setOnClickPendingIntent(R.id.rlInfo, intent); // to open the app click on Notification Container
        notificationView.setOnClickPendingIntent(R.id.ivIcon, intent); // to open the app click on Notification Icon (App Icon)

        // Tapping the rlDisConnect area opens BluetoothConnectActivity with the same notification
        // extra as the splash intent.
        Intent connectIntent = new Intent(context, BluetoothConnectActivity.class);
        connectIntent.putExtra("iSNotification", true);
        connectIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent connectPendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            connectPendingIntent = PendingIntent.getActivity(context, 12, connectIntent, PendingIntent.FLAG_MUTABLE);
        }
        else {
            connectPendingIntent = PendingIntent.getActivity(context, 12, connectIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        notificationView.setOnClickPendingIntent(R.id.rlDisConnect, connectPendingIntent); // to open the app click on Notification Disconnect Button

        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // Low importance with sound and vibration off keeps this persistent notification
            // silent. The channel id is the package name followed by ANDROID.
            NotificationChannel mChannel = new NotificationChannel(channelId, context.getString(R.string.scheduled_notification), NotificationManager.IMPORTANCE_LOW);
            mChannel.setDescription(context.getString(R.string.scheduled_notification));
            mChannel.setLightColor(Color.BLUE);
            mChannel.enableVibration(false);
            mChannel.setSound(null, null);
            mChannel.setShowBadge(false);
            mNotificationManager.createNotificationChannel(mChannel);
        }

        // The custom view is used only as the expanded layout. setOngoing stops the user from
        // swiping the notification away. On Android O and above the channel's low importance takes
        // precedence over PRIORITY_MAX.
        NotificationCompat.Builder mNotificationBuilder = new NotificationCompat.Builder(context, channelId).setContentTitle(context.getString(com.module.R.string.app_name)).setSmallIcon(R.drawable.ic_headphones).setPriority(NotificationCompat.PRIORITY_MAX).setSound(null).setCustomBigContentView(notificationView).setOngoing(true);
        Notification notification = mNotificationBuilder.build();

        // Id 0 makes each call update the same notification in place, and cancelNotification
        // removes it.
        mNotificationManager.notify(0, notification);
    }

}
