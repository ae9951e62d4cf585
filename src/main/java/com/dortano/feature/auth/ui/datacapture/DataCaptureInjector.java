/*
 * Assigns the navigation handler straight into the fragment's navigator field, so that field must
 * stay reachable from this package.
 */
package com.dortano.feature.auth.ui.datacapture;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.ui.arch.NavigationHandler;

@Instrumented
public final class DataCaptureInjector {

    public static void injectNavigator(SignUpDataCaptureFragment presenter, NavigationHandler<DataCaptureNavigation> navigator) {
        presenter.navigator = navigator;
    }
}
