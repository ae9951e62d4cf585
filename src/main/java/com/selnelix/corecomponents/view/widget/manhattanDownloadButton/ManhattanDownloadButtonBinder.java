/*
 * Static setters that write injected values into a ManhattanDownloadButton's fields: setLabels
 * stores the Labels and setActions stores the presenter factory. Each is a single assignment with
 * no null check.
 */
package com.selnelix.corecomponents.view.widget.manhattanDownloadButton;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.ui.labels.Labels;

@Instrumented
public final class ManhattanDownloadButtonBinder {

    public static void setLabels(
            com.selnelix.corecomponents.view.widget.manhattanDownloadButton.ManhattanDownloadButton instance,
            Labels labels
    ) {
        instance.labels = labels;
    }

    public static void setActions(
            ManhattanDownloadButton instance,
            ManhattanDownloadButtonPresenter.PresenterFactory manhattanDownloadButtonPresenterFactory
    ) {
        instance.manhattanDownloadButtonPresenterFactory = manhattanDownloadButtonPresenterFactory;
    }

}
