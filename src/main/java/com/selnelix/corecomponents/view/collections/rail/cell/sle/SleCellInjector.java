/*
 * InjectableSleCell casts its component to this type to have a cell injected.
 */
package com.selnelix.corecomponents.view.collections.rail.cell.sle;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface SleCellInjector {

    void injectCell(BaseSleCell baseSleCell);
}
