// Stand-in for the Conviva app tracker SDK's SubjectConfigurationInterface (SDK not served); the tree's controllers extend it.
package com.conviva.apptracker.internal.tracker;

public interface SubjectConfigurationInterface {
}
