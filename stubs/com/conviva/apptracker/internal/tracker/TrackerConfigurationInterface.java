// Stand-in for the Conviva app tracker SDK's TrackerConfigurationInterface (SDK not served); the tree's controllers extend it.
package com.conviva.apptracker.internal.tracker;

public interface TrackerConfigurationInterface {
}
