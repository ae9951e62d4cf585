/*
 * Static setters that write a Labels instance and a controller into two fields of a
 * MediaTracksView, one field per call.
 */
package com.dortano.feature.mediatracks.ui;

import com.dortano.ui.labels.Labels;

public final class MediaTracksFieldInjector {
    public static void injectLabelProvider(MediaTracksView instance, Labels labelProvider) {
        instance.labels = labelProvider;
    }

    public static void injectCallback(MediaTracksView instance, MediaTracksController callback) {
        instance.presenter = callback;
    }
}
