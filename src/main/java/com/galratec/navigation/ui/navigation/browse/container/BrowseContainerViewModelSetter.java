/*
 * Writes the given BrowseContainerAction navigation handler into the fragment's navigator field,
 * replacing any earlier one; nothing else is changed.
 */
package com.galratec.navigation.ui.navigation.browse.container;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.ui.arch.NavigationHandler;

@Instrumented
public final class BrowseContainerViewModelSetter {
    public static void setViewModel(BrowseContainerFragment fragment, NavigationHandler<BrowseContainerAction> navigator) {
        fragment.navigator = navigator;
    }

}
