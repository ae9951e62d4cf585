// Stand-in for the Conviva app tracker SDK's ConfigurationProvider (SDK not served). The SDK fetches
// tracker configuration from Conviva's remote config service and caches it; without the SDK there is
// no remote service, so the trackers keep the default bundles they were created with (sent to the
// given endpoint) and each remote fetch reports that no remote configuration was applied.
package com.conviva.apptracker.internal.remoteconfiguration;

import android.content.Context;
import android.util.Pair;
import com.conviva.apptracker.configuration.ControlledIngestion;
import com.conviva.apptracker.configuration.RemoteConfiguration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

public class ConfigurationProvider {
    private static final int DEFAULT_REFRESH_INTERVAL_SEC = 1800;

    public final AtomicReference<FetchedConfigurationBundle> cacheBundleReference = new AtomicReference<>();
    private final String customerKey;
    private final FetchedConfigurationBundle defaultBundle;

    public ConfigurationProvider(RemoteConfiguration remoteConfiguration, String endpoint, String appName,
                                 List<ConfigurationBundle> defaultBundles) {
        this.customerKey = endpoint;
        List<ConfigurationBundle> bundles = defaultBundles == null ? new ArrayList<>() : new ArrayList<>(defaultBundles);
        for (ConfigurationBundle bundle : bundles) {
            if (bundle.networkConfiguration == null) {
                bundle.networkConfiguration = remoteConfiguration;
            }
        }
        this.defaultBundle = new FetchedConfigurationBundle(
                "", bundles, ControlledIngestion.getControlledIngestionForSampling(), DEFAULT_REFRESH_INTERVAL_SEC);
    }

    public String getCustomerKey() {
        return customerKey;
    }

    public Pair<FetchedConfigurationBundle, Pair<ConfigurationState, String>> retrieveConfigurationFromCacheOrDefault(Context context) {
        FetchedConfigurationBundle cached = cacheBundleReference.get();
        if (cached != null) {
            return new Pair<>(cached, new Pair<>(ConfigurationState.CACHED, "Cached config applied."));
        }
        return new Pair<>(defaultBundle, new Pair<>(ConfigurationState.DEFAULT, "Default config applied."));
    }

    public void retrieveConfigurationFromRemote(Context context,
                                                Consumer<Pair<FetchedConfigurationBundle, Pair<ConfigurationState, String>>> onFetched) {
        onFetched.accept(new Pair<>(null,
                new Pair<>(ConfigurationState.INVALID, "Remote config is not available in this build.")));
    }

    public void cleanup() {
        cacheBundleReference.set(null);
    }
}
