package com.velnodex.util.poller;

import com.velnodex.util.net.HttpConnection;
import com.velnodex.util.net.HttpRequest;

/**
 * One poll of the poller's URL, run on the poller's scheduler thread: a GET whose response
 * (failed ones too) goes to the poller's listeners through {@link UrlPoller$PollTask$1}.
 */
public final class UrlPoller$PollTask implements Runnable {

    public final UrlPoller this$0;

    public UrlPoller$PollTask(UrlPoller poller) {
        this.this$0 = poller;
    }

    @Override
    public final void run() {
        HttpConnection.get(new HttpRequest(this$0.mPollUrl), new UrlPoller$PollTask$1(this));
    }
}
