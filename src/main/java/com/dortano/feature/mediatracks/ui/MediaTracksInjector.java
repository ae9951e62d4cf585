/*
 * Contract with one method, which injectView uses to inject the view.
 */
package com.dortano.feature.mediatracks.ui;

public interface MediaTracksInjector {
    void injectMediaTracksView(MediaTracksView mediaTracksView);
}
