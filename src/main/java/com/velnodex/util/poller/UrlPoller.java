/*
 * Polls a URL by running poll tasks on one background thread. Callers either queue an immediate
 * poll or schedule a single delayed poll, and each result reaches the listeners registered here
 * through the shared event delegate. Shutdown ends the poller for good.
 */
package com.velnodex.util.poller;

import android.util.Log;

import com.velnodex.util.Constant;
import com.velnodex.util.event.EventListener;
import com.velnodex.util.event.EventSource;
import com.velnodex.util.event.EventSourceImpl;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import util.xml.XmlKt;

public final class UrlPoller implements EventSource {

    public ScheduledExecutorService mExecutor =
            Executors.newSingleThreadScheduledExecutor();

    /**
     * Holds the one pending delayed poll. While it is set, pollDelayed ignores new requests.
     * Immediate polls are never tracked here.
     */
    public Future mIrregularFuture = null;

    public final String mPollUrl;

    public final EventSourceImpl mEventSourceDelegate = new EventSourceImpl();

    public UrlPoller(final String pollUrl) {
        mPollUrl = pollUrl;
    }

    /**
     * Passing false lets a poll that has already started run to the end. Immediate polls already
     * queued are not cancelled.
     */
    public final synchronized void cancelAllPolls() {
        if (mIrregularFuture != null) {
            mIrregularFuture.cancel(false);
            mIrregularFuture = null;
        }
    }

    public final synchronized void poll() {
        //This schedules a Poll to be run immediately (could be spawned on another thread).
        mExecutor.execute(new UrlPoller$PollTask(this));
    }

    public final synchronized void pollDelayed(int milliseconds) {
        //Schedule a poll to run after the given time, unless an irregular poll is already scheduled

        if (mIrregularFuture != null) {
            Log.w(Constant.getLogTag(), "Poll already scheduled, request ignored");
            return;
        }
        mIrregularFuture = mExecutor.schedule(
                new UrlPoller$PollTask(this), milliseconds, TimeUnit.MILLISECONDS
        );

    }

    public final synchronized void shutdown() {
        // Listeners are cleared first so that a poll still finishing on the executor notifies no
        // one.
        mEventSourceDelegate.mListeners.clear();
        cancelAllPolls();
        mExecutor.shutdown();
        // Once this is null, calling poll or pollDelayed fails, so neither may be called after
        // shutdown.
        mExecutor = null;

        XmlKt.d(256, Constant.getLogTag(), "Poller shutdown");
    }

    public final void addListener(EventListener listener) {
        mEventSourceDelegate.addListener(listener);
    }

    @Override
    public final void removeListener(EventListener listener) {
        mEventSourceDelegate.removeListener(listener);
    }
}
