/*
 * Wraps the asynchronous BluetoothAdapter.getProfileProxy request for A2DP. connect starts the
 * request, the anonymous ServiceListener receives the binding, and ConnectCallback gets the proxy
 * already cast to BluetoothA2dp.
 */
package profile;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

/**
 * Asks the adapter for the A2DP profile proxy and hands it to the callback when it arrives. The
 * callback owns the proxy and closes it (closeProfileProxy) when done.
 */
public class A2dpProfileConnector {

    public interface ConnectCallback {
        void onProfileConnected(BluetoothA2dp proxy);
    }

    private final ConnectCallback callback;

    public A2dpProfileConnector(ConnectCallback callback) {
        this.callback = callback;
    }

    /** Requests the proxy; does nothing without an adapter. The answer comes asynchronously. */
    public void connect(Context context, BluetoothAdapter adapter) {
        if (adapter == null) {
            return;
        }
        // Each call registers its own listener, so every connect leads to its own callback and its
        // own proxy to close.
        adapter.getProfileProxy(context, new BluetoothProfile.ServiceListener() {
            @Override
            public void onServiceConnected(int profile, BluetoothProfile proxy) {
                // The check keeps the cast from being applied to a proxy for any other profile.
                if (profile == BluetoothProfile.A2DP) {
                    callback.onProfileConnected((BluetoothA2dp) proxy);
                }
            }

            @Override
            public void onServiceDisconnected(int profile) {
            }
        }, BluetoothProfile.A2DP);
    }
}
