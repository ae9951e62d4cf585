// Stand-in for the Nielsen App SDK (com.nielsen.app.sdk, AppSdk), not served: only the members the app calls.
package com.nielsen.app.sdk;

import android.content.Context;
import org.json.JSONObject;

public class AppSdk {
    private final Context context;
    private final JSONObject appInfo;
    private JSONObject metadata;
    private long playheadPosition;
    private boolean closed;

    /** notifier: the SDK's IAppNotifier; the app always passes null. */
    public AppSdk(Context context, JSONObject appInfo, Object notifier) {
        this.context = context;
        this.appInfo = appInfo;
    }

    public void play(JSONObject channelInfo) {}

    public void loadMetadata(JSONObject metadata) {
        this.metadata = metadata;
    }

    public void setPlayheadPosition(long position) {
        this.playheadPosition = position;
    }

    public void sendID3(String tag) {}

    public void updateOTT(JSONObject ottInfo) {}

    public void stop() {}

    public void end() {
        metadata = null;
    }

    public void close() {
        closed = true;
    }
}
