/*
 * Assigns Labels to a LegacyFastForwardButton's labels field, storing null as given.
 */
package com.dortano.player.ui.fastforwardbutton;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.ui.labels.Labels;

@Instrumented
public final class LegacyFastForwardButtonFieldInjector {

    public static void injectLabels(LegacyFastForwardButton injectee, Labels labels) {
        injectee.labels = labels;
    }

}
