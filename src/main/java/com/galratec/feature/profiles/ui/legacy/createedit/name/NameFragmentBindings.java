/*
 * Static setters that each write one injected dependency (labels, navigator, state provider) into
 * the matching NameFragment field, overwriting any earlier value with no null check; the fields
 * must be visible from this package.
 */
package com.galratec.feature.profiles.ui.legacy.createedit.name;

import com.galratec.feature.profiles.ui.legacy.createedit.StateProvider;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.ui.labels.Labels;

@Instrumented
public final class NameFragmentBindings {

    public static void injectLabels(NameFragment fragment, Labels labels) {
        fragment.labels = labels;
    }

    public static void injectHandler(NameFragment fragment, NameNavigator navigation) {
        fragment.navigation = navigation;
    }

    public static void injectSettings(NameFragment fragment, StateProvider viewModelProvider) {
        fragment.viewModelProvider = viewModelProvider;
    }

}
