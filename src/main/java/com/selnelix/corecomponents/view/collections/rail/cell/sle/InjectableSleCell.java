/*
 * Base tile cell that has a dependency-injection component fill in its fields once, right after
 * construction, except when the view is built in edit mode.
 */
package com.selnelix.corecomponents.view.collections.rail.cell.sle;

import android.content.Context;
import android.util.AttributeSet;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.selnelix.corecomponents.view.collections.rail.cell.TileCellView;

import components.ComponentEntryPoints;
import components.ComponentProvider;

@Instrumented
public abstract class InjectableSleCell extends TileCellView {

    private boolean injected;

    InjectableSleCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if (!isInEditMode()) {
            injectDependencies();
        }
    }

    @Override
    protected void injectDependencies() {
        // The flag is set before injectCell runs, so any later call, including one made during
        // injection itself, returns without injecting again.
        if (!injected) {
            injected = true;
            ((SleCellInjector)
                    ((ComponentProvider)
                            ComponentEntryPoints.get(this)
                    ).getComponent()
            ).injectCell((BaseSleCell) ComponentEntryPoints.get(this));

        }
    }
}
