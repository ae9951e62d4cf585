// Stand-in for the Conviva app tracker SDK's State (SDK not served): the state a state machine keeps
// between events.
package com.conviva.apptracker.internal.tracker;

public interface State {
}
