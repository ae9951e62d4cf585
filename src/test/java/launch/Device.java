package launch;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import androidx.lifecycle.LifecycleDispatcher;
import androidx.lifecycle.ProcessLifecycleOwner;

import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import static org.robolectric.Shadows.shadowOf;

/**
 * What a device gives the app that Robolectric does not: a network that reaches the internet, and
 * the process lifecycle.
 */
public final class Device {

    private Device() {
    }

    /**
     * The active network is connected and validated (a Wi-Fi network with internet access), as on
     * a device: its capabilities say so, and each default-network callback already registered hears
     * it, as the system tells them when a network is validated.
     */
    public static void connectNetwork(Application app) {
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        ShadowConnectivityManager shadow = shadowOf(connectivity);
        Network network = connectivity.getActiveNetwork();
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadow.setNetworkCapabilities(network, capabilities);
        for (ConnectivityManager.NetworkCallback callback : shadow.getNetworkCallbacks()) {
            callback.onAvailable(network);
            callback.onCapabilitiesChanged(network, capabilities);
        }
    }

    /**
     * Starts the process lifecycle, as androidx startup's provider does on a device (lifecycle
     * -process's initializer): from here on the app's lifecycle observers get its events. It comes
     * after the manifest's providers, as their initializers (WorkManager's) run first on a device.
     */
    public static void startProcessLifecycle(Application app) {
        LifecycleDispatcher.init(app);
        ProcessLifecycleOwner.init$lifecycle_process_release(app);
    }
}
