// Stand-in for the Conviva app tracker SDK's Event type (SDK not served): what a tracker tracks.
package com.conviva.apptracker.event;

public interface Event {
}
