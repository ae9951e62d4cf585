// Stand-in for the Conviva app tracker SDK's CustomEventConfiguration (SDK not served): whether custom
// events are tracked, and the names of custom events that are not.
package com.conviva.apptracker.configuration;

import com.conviva.apptracker.internal.customevent.CustomEventConfigurationInterface;

import java.util.HashSet;
import java.util.Set;

public class CustomEventConfiguration implements Configuration, CustomEventConfigurationInterface {
    public boolean enabled = true;

    public Set<String> blocklist = new HashSet<>();

    @Override
    public Set<String> getCustomEventBlockList() {
        return blocklist;
    }

    @Override
    public CustomEventConfiguration copy() {
        CustomEventConfiguration copy = new CustomEventConfiguration();
        copy.enabled = enabled;
        copy.blocklist = new HashSet<>(blocklist);
        return copy;
    }
}
