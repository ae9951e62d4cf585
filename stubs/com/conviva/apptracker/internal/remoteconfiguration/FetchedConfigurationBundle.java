// Stand-in for the Conviva app tracker SDK's FetchedConfigurationBundle (SDK not served): a set of
// tracker configurations with its version, sampling rule and refresh interval (seconds).
package com.conviva.apptracker.internal.remoteconfiguration;

import com.conviva.apptracker.configuration.ControlledIngestion;
import java.util.List;

public class FetchedConfigurationBundle {
    public final String configurationVersion;
    public final List<ConfigurationBundle> configurationBundle;
    public final ControlledIngestion controlledIngestion;
    public final int cacheRefreshInterval;

    public FetchedConfigurationBundle(String configurationVersion,
                                      List<ConfigurationBundle> configurationBundle,
                                      ControlledIngestion controlledIngestion,
                                      int cacheRefreshInterval) {
        this.configurationVersion = configurationVersion;
        this.configurationBundle = configurationBundle;
        this.controlledIngestion = controlledIngestion;
        this.cacheRefreshInterval = cacheRefreshInterval;
    }
}
