/*
 * Static setters writing injected labels and the delete handler into DeleteProfileFragment fields,
 * overwriting earlier values with no null check; unlike the other screens there is no state
 * provider setter.
 */
package com.galratec.feature.profiles.ui.legacy.createedit.delete;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.ui.labels.Labels;

@Instrumented
public final class DeleteFragmentBindings {

    public static void injectLabels(DeleteProfileFragment fragment, Labels labels) {
        fragment.labels = labels;
    }

    public static void injectHandler(DeleteProfileFragment fragment, DeleteHandler navigation) {
        fragment.navigation = navigation;
    }

}
