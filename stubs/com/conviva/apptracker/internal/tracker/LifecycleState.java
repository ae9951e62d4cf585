// Stand-in for the Conviva app tracker SDK's LifecycleState (SDK not served): whether the app is in
// the foreground, and the index of the last foreground or background transition.
package com.conviva.apptracker.internal.tracker;

public class LifecycleState implements State {
    public final boolean isForeground;
    public final Integer index;

    public LifecycleState(boolean isForeground, Integer index) {
        this.isForeground = isForeground;
        this.index = index;
    }
}
