// Stand-in for the IAB Open Measurement SDK (omsdk-android, partner build com.iab.omid.library.nbcuni1), not served: only the members the app calls.
package com.iab.omid.library.nbcuni1.adsession;

import android.view.View;

public abstract class AdSession {
    /**
     * No activation check here; the library throws IllegalStateException when Omid.activate has
     * not run first.
     */
    public static AdSession createAdSession(AdSessionConfiguration configuration, AdSessionContext context) {
        return new AdSession() {
            private boolean started;
            private boolean finished;

            @Override public void start() { if (!finished) started = true; }
            @Override public void finish() { finished = true; started = false; }
            @Override public void registerAdView(View adView) {}
            @Override public void addFriendlyObstruction(View view, FriendlyObstructionPurpose purpose, String detailedReason) {}
        };
    }

    public abstract void start();

    public abstract void finish();

    public abstract void registerAdView(View adView);

    public abstract void addFriendlyObstruction(View friendlyObstruction, FriendlyObstructionPurpose purpose, String detailedReason);
}
