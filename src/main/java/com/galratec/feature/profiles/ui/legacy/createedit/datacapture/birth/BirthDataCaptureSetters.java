/*
 * Static helpers that assign labels, the navigator and the state provider directly into fields of
 * a BirthDataCaptureFragment, with no null checks.
 */
package com.galratec.feature.profiles.ui.legacy.createedit.datacapture.birth;

import com.newrelic.agent.android.instrumentation.Instrumented;

import com.galratec.feature.profiles.ui.legacy.createedit.StateProvider;

import com.dortano.ui.labels.Labels;

@Instrumented
public final class BirthDataCaptureSetters {

    public static void setLabels(BirthDataCaptureFragment target, Labels labels) {
        target.labels = labels;
    }

    public static void setNavigator(BirthDataCaptureFragment target, BirthNavigator navigator) {
        // The navigator is stored in the field named navigation.
        target.navigation = navigator;
    }

    public static void setViewModelProvider(BirthDataCaptureFragment target, StateProvider viewModelProvider) {
        target.viewModelProvider = viewModelProvider;
    }
}
