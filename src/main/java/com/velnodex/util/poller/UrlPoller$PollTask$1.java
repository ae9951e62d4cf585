/*
 * Handles the result of one poll by taking the HTTP response carried by the event, logging a
 * warning with the poll URL when the status is not 200, and then passing the response on to the
 * poller's listeners.
 */
package com.velnodex.util.poller;

import android.util.Log;

import com.velnodex.util.Constant;
import com.velnodex.util.event.Event;
import com.velnodex.util.event.EventListener;
import com.velnodex.util.net.HttpResponse;

public final class UrlPoller$PollTask$1 implements EventListener {

    public final UrlPoller$PollTask pollTask;

    public UrlPoller$PollTask$1(UrlPoller$PollTask pollTask) {
        this.pollTask = pollTask;
    }

    @Override
    public final void handle(Event event) {
        Object response = event.mPayload;
        if (((HttpResponse) response).mStatus != 200) {
            UrlPoller poller = (UrlPoller) pollTask.this$0;
            Log.w(Constant.getLogTag(), "Failed to read location [" + poller.mPollUrl + "]");
        }
        // This runs for every status, so failed responses are forwarded to listeners as well.
        UrlPoller poller = (UrlPoller) pollTask.this$0;
        poller.mEventSourceDelegate.notify(response);
    }
}
