package com.dortano.feature.ixvirix.ui;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.ui.arch.NavigationHandler;

@Instrumented
public final class IxviRixFragmentMembers {
    /**
     * Despite the method name, this assigns the IxviRixAction navigator on AddOnPanelFragment.
     */
    public static void setViewModelProvider(final AddOnPanelFragment fragment, final NavigationHandler<IxviRixAction> navigator) {
        fragment.navigator = navigator;
    }
}
