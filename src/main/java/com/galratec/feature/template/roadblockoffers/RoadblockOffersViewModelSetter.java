/*
 * Assigns the NavigationEvent handler straight to the fragment's navigator field, overwriting
 * whatever was there; null is accepted without a check.
 */
package com.galratec.feature.template.roadblockoffers;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.ui.arch.NavigationHandler;

@Instrumented
public final class RoadblockOffersViewModelSetter {
    public static void setViewModel(BraviLorRoadblockFragment fragment,NavigationHandler<NavigationEvent> navigator) {
        fragment.navigator = navigator;
    }

}
