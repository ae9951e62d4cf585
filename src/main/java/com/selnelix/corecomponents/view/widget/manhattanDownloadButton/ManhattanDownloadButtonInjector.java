/*
 * InjectableDownloadButtonLayout casts its component to this type and calls injectButton with the
 * button.
 */
package com.selnelix.corecomponents.view.widget.manhattanDownloadButton;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface ManhattanDownloadButtonInjector {
    void injectButton(ManhattanDownloadButton downloadButton);
}
