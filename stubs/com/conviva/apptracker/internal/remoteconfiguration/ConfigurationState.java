// Stand-in for the Conviva app tracker SDK's ConfigurationState (SDK not served): where the applied
// tracker configuration came from.
package com.conviva.apptracker.internal.remoteconfiguration;

public enum ConfigurationState {
    DEFAULT,
    CACHED,
    FETCHED,
    INVALID
}
