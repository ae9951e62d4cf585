// Stand-in for the Conviva app tracker SDK's SessionConfigurationInterface (SDK not served); the tree's controllers extend it.
package com.conviva.apptracker.internal.session;

public interface SessionConfigurationInterface {
}
