package views;

import com.lorsaria.bluetoothpair.R;

/**
 * View ids of the Bluetooth settings screen, as looked up by BluetoothSettingsActivity.
 */
public final class ViewIds {
    public static final int ivBack = R.id.ivBack;
    public static final int ll1 = R.id.ll1;
    public static final int ll15Sec = R.id.ll15Sec;
    public static final int ll15SecDT = R.id.ll15SecDT;
    public static final int ll1Min = R.id.ll1Min;
    public static final int ll1MinDT = R.id.ll1MinDT;
    public static final int ll2 = R.id.ll2;
    public static final int ll2Min = R.id.ll2Min;
    public static final int ll2MinDT = R.id.ll2MinDT;
    public static final int ll3 = R.id.ll3;
    public static final int ll30Sec = R.id.ll30Sec;
    public static final int ll30SecDT = R.id.ll30SecDT;
    public static final int ll4 = R.id.ll4;
    public static final int ll5 = R.id.ll5;
    public static final int ll5Min = R.id.ll5Min;
    public static final int ll5MinDT = R.id.ll5MinDT;
    public static final int llDeviceTimeout = R.id.llDeviceTimeout;
    public static final int llRetryAfter = R.id.llRetryAfter;
    public static final int llRetryCount = R.id.llRetryCount;
    public static final int rlAds = R.id.rlAds;
    public static final int rlDeviceDetails = R.id.rlDeviceDetails;
    public static final int rlDeviceTimeout = R.id.rlDeviceTimeout;
    public static final int rlRetryAfter = R.id.rlRetryAfter;
    public static final int rlRetryCount = R.id.rlRetryCount;
    public static final int rlWidget = R.id.rlWidget;
    public static final int switchDeviceDetails = R.id.switchDeviceDetails;
    public static final int tvDeviceTimeout = R.id.tvDeviceTimeout;
    public static final int tvDeviceTimeoutUnit = R.id.tvDeviceTimeoutUnit;
    public static final int tvRetryAfter = R.id.tvRetryAfter;
    public static final int tvRetryAfterUnit = R.id.tvRetryAfterUnit;
    public static final int tvRetryCount = R.id.tvRetryCount;

    private ViewIds() {
    }
}
