// Stand-in for the Conviva app tracker SDK's ConfigurationBundle (SDK not served): the
// configurations of one tracker namespace. A bundle without a network configuration removes its
// tracker when applied.
package com.conviva.apptracker.internal.remoteconfiguration;

import com.conviva.apptracker.configuration.Configuration;
import com.conviva.apptracker.configuration.RemoteConfiguration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ConfigurationBundle {
    public final String namespace;
    public final String appName;
    public RemoteConfiguration networkConfiguration;
    private final List<Configuration> configurations;

    public ConfigurationBundle(String namespace, String appName, Configuration... configurations) {
        this.namespace = namespace;
        this.appName = appName;
        this.configurations = new ArrayList<>(Arrays.asList(configurations));
        for (Configuration configuration : configurations) {
            if (configuration instanceof RemoteConfiguration) {
                networkConfiguration = (RemoteConfiguration) configuration;
            }
        }
    }

    public List<Configuration> getConfigurations() {
        List<Configuration> all = new ArrayList<>(configurations);
        if (networkConfiguration != null && !all.contains(networkConfiguration)) {
            all.add(networkConfiguration);
        }
        return all;
    }
}
