/*
 * Static setters that each write one injected dependency (labels, navigator, state provider) into
 * the matching GenderFragment field, overwriting any earlier value with no null check; the fields
 * must be visible from this package.
 */
package com.galratec.feature.profiles.ui.legacy.createedit.datacapture.gender;

import com.galratec.feature.profiles.ui.legacy.createedit.StateProvider;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.ui.labels.Labels;

@Instrumented
public final class GenderFragmentBindings {

    public static void injectLabels(GenderFragment fragment, Labels labels) {
        fragment.labels = labels;
    }

    public static void injectHandler(GenderFragment fragment, GenderNavigator navigation) {
        fragment.navigation = navigation;
    }

    public static void injectSettings(GenderFragment fragment, StateProvider viewModelProvider) {
        fragment.viewModelProvider = viewModelProvider;
    }

}
