package com.selnelix.corecomponents.view.collections;

import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * Injects a ManhattanImageView (and its subclasses' fields of that type); called once per view
 * from BaseManhattanImageView.injectDependencies. In no file: written from that caller.
 */
@Instrumented
public interface ManhattanImageViewInjector {
    void injectManhattanImageView(ManhattanImageView manhattanImageView);
}
