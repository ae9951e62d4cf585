/*
 * Static helpers that fetch Android system services and device facts from a Context, read package
 * signing certificates, and answer yes-or-no questions about network state and signatures. The
 * service getters throw UnsupportedOperationException when a required permission is missing or the
 * service comes back null. getSigningSignatures and the boolean checks catch failures and return a
 * fallback instead. isNetworkConnected builds on getConnectivityManager and hasSignature builds on
 * getSigningSignatures; the connectivity and Wi-Fi getters test permissions through
 * AppUtils.hasPermission.
 */
package app.util2;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
@SuppressWarnings({"unused", "RedundantSuppression"})
public final class SystemUtils {
    @NonNull
    public static ConnectivityManager getConnectivityManager(@NonNull final Context context) throws UnsupportedOperationException {
        // The ACCESS_NETWORK_STATE check runs before the service lookup, so a missing permission
        // is reported with its own message rather than as a null service.
        if (AppUtils.hasPermission(context, Manifest.permission.ACCESS_NETWORK_STATE)) {
            final ConnectivityManager connectivityManager =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                return connectivityManager;
            } else {
                throw new UnsupportedOperationException("Unable to get ConnectivityManager");
            }
        } else {
            throw new UnsupportedOperationException("Missing permission ACCESS_NETWORK_STATE");
        }

    }

    /**
     * Get display metrics.
     */
    @NonNull
    public static DisplayMetrics getDisplayMetrics2(@NonNull final Context context) throws UnsupportedOperationException {
        // Reads the metrics from the given Context's Resources, so they reflect that context's
        // configuration. A null result becomes an exception so the @NonNull return holds.
        final DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        if (displayMetrics != null) {
            return displayMetrics;
        } else {
            throw new UnsupportedOperationException("Cannot retrieve DisplayMetrics");
        }
    }

    /**
     * Get all signatures associated with app.
     */
    @SuppressLint("PackageManagerGetSignatures")
    @NonNull
    public static Signature[] getSigningSignatures(@NonNull final Context context, @NonNull final String packageName) {
        try {
            // There are three paths by API level. Level 33 and up passes the flag wrapped in
            // PackageInfoFlags, and 28 to 32 passes the int flag; both read SigningInfo. Older
            // levels read the signatures field instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                final SigningInfo signingInfo = context.getPackageManager()
                        .getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(PackageManager.GET_SIGNING_CERTIFICATES))
                        .signingInfo;
                // A null signingInfo skips this return and ends at the empty array below.
                if (signingInfo != null) {
                    return signingInfo.getSigningCertificateHistory();
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                final SigningInfo signingInfo = context.getPackageManager()
                        .getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES)
                        .signingInfo;
                if (signingInfo != null) {
                    return signingInfo.getSigningCertificateHistory();
                }
            } else {
                final PackageInfo packageInfo = context.getPackageManager()
                        .getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
                return packageInfo.signatures;
            }
        } catch (Throwable ignore) { /* Do nothing */ }

        // Reached when signingInfo is null or any lookup throws, for example for a package name
        // that is not installed. Callers then get an empty array instead of an exception.
        return new Signature[0];
    }

    @NonNull
    public static TelephonyManager getTelephonyManager(@NonNull final Context context) throws UnsupportedOperationException {
        // No permission is checked here, unlike the connectivity and Wi-Fi getters; only a null
        // service becomes an exception.
        final TelephonyManager telephonyManager =
                (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            return telephonyManager;
        } else {
            throw new UnsupportedOperationException("Cannot retrieve TelephonyManager");
        }
    }

    @Deprecated
    @NonNull
    public static WifiManager getWifiManager(@NonNull final Context context) throws UnsupportedOperationException {
        if (AppUtils.hasPermission(context, Manifest.permission.ACCESS_WIFI_STATE)) {
            final WifiManager wifiManager =
                    (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                return wifiManager;
            } else {
                throw new UnsupportedOperationException("Unable to get WifiManager");
            }
        } else {
            throw new UnsupportedOperationException("Missing permission ACCESS_WIFI_STATE");
        }
    }

    @NonNull
    public static WindowManager getWindowManager(@NonNull final Context context) throws UnsupportedOperationException {
        // This is a plain lookup with no permission check; a null service becomes an exception.
        final WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            return windowManager;
        } else {
            throw new UnsupportedOperationException("Cannot retrieve WindowManager");
        }
    }

    /**
     * Check if network connection is active.
     * Will return true if unable to determine.
     */
    public static boolean isNetworkConnected(@NonNull final Context context) {
        // Without ACCESS_NETWORK_STATE the state cannot be read, so the method answers true rather
        // than reporting offline. This early return also means getConnectivityManager below cannot
        // throw for a missing permission.
        if (!AppUtils.hasPermission(context, Manifest.permission.ACCESS_NETWORK_STATE)) {
            return true;
        }

        try {
            final ConnectivityManager connectivityManager = getConnectivityManager(context);
            final NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            // A null active network yields false; otherwise NetworkInfo.isConnected decides. Any
            // exception from the lookups goes to the catch, which returns true.
            return activeNetwork != null && activeNetwork.isConnected();
        } catch (Throwable ignore) {
            return true;
        }
    }

    /**
     * Check if the installed package contains a signing certificate.
     * If the blank param is blank, then it just checks if any signature exists.
     * A "signature" used here is the output of Signature#toCharsString.
     */
    public static boolean hasSignature(@NonNull final Context context,
                                       @NonNull final String packageName,
                                       @Nullable final String blank) {
        try {
            // An empty array, from an unknown package or a failed lookup, returns false before the
            // blank test. So even a blank argument needs at least one signature to pass.
            final Signature[] signatures = getSigningSignatures(context, packageName);
            if (signatures.length < 1) {
                return false;
            } else if (TextUtils2.isBlank(blank)) {
                return true;
            } else {
                for (final Signature signature : signatures) {
                    // The argument is compared with the hex text from Signature.toCharsString
                    // using exact, case-sensitive equals.
                    if (blank.equals(signature.toCharsString())) {
                        return true;
                    }
                }
            }
        } catch (Throwable ignore) { /* Do nothing */ }

        // No match, or any exception during the scan, ends here with false.
        return false;
    }
}
