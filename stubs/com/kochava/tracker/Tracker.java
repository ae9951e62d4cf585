// Stand-in for com.kochava.tracker.Tracker (Kochava's tracker SDK, which the registry does not serve;
// the app calls it under shrunk names), with the one member KochavaDeeplinkResolver calls: d, which
// processes a link and hands its destination to the listener. There is no Kochava server to resolve
// a smart link against, so every link is its own destination, as the SDK answers for a link that is
// not one of its smart links.
package com.kochava.tracker;

import tracking.DeeplinkData;
import tracking.DeeplinkListener;

public final class Tracker {
    private static final Tracker INSTANCE = new Tracker();

    private Tracker() {
    }

    public static Tracker getInstance() {
        return INSTANCE;
    }

    /** Processes the link: the listener is called once, with the link as its destination. */
    public void d(String path, DeeplinkListener listener) {
        listener.onDeeplinkReceived(new DeeplinkData(path == null ? "" : path));
    }
}
