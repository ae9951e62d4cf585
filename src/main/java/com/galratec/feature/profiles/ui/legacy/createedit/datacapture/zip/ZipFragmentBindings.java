/*
 * Static setters that each write one injected dependency (labels, navigation listener, state
 * provider) into the matching ProfileDataCaptureZipFragment field, overwriting any earlier value
 * with no null check; the fields must be visible from this package.
 */
package com.galratec.feature.profiles.ui.legacy.createedit.datacapture.zip;

import com.galratec.feature.profiles.ui.legacy.createedit.StateProvider;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.ui.labels.Labels;

@Instrumented
public final class ZipFragmentBindings {

    public static void injectLabels(ProfileDataCaptureZipFragment fragment, Labels labels) {
        fragment.labels = labels;
    }

    public static void injectHandler(ProfileDataCaptureZipFragment fragment, ZipNavigationListener navigation) {
        fragment.navigation = navigation;
    }

    public static void injectSettings(ProfileDataCaptureZipFragment fragment, StateProvider viewModelProvider) {
        fragment.viewModelProvider = viewModelProvider;
    }

}
