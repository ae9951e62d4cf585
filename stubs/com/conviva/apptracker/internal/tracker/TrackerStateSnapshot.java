// Stand-in for the Conviva app tracker SDK's TrackerStateSnapshot (SDK not served): the state machines'
// states as they were when an event was tracked, by state machine identifier.
package com.conviva.apptracker.internal.tracker;

public interface TrackerStateSnapshot {
    State getState(String stateIdentifier);
}
