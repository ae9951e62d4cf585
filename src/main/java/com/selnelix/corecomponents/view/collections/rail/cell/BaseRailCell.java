package com.selnelix.corecomponents.view.collections.rail.cell;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.newrelic.agent.android.instrumentation.Instrumented;

import managers.ActivityComponentManager;

import components.ComponentEntryPoints;
import components.ComponentProvider;

/**
 * The rail tile cells' Hilt base: a ConstraintLayout (the cells re-constrain their children) that
 * asks its activity's view component to inject the cell once, when constructed. In no file:
 * written from its callers (TileCellView and InjectableSleCell, which overrides
 * injectDependencies), in the shape of the tree's other injectable view bases.
 */
@Instrumented
public abstract class BaseRailCell extends ConstraintLayout implements ComponentProvider {

    private boolean injected;

    private ActivityComponentManager presenter;

    protected BaseRailCell(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        if (!isInEditMode()) {
            injectDependencies();
        }
    }

    protected BaseRailCell(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if (!isInEditMode()) {
            injectDependencies();
        }
    }

    public final ActivityComponentManager getPresenter() {
        if (presenter == null) {
            presenter = createPresenter();
        }
        return presenter;
    }

    protected ActivityComponentManager createPresenter() {
        return new ActivityComponentManager(this, false);
    }

    @Override
    public final Object getComponent() {
        return getPresenter().getComponent();
    }

    protected void injectDependencies() {
        if (!injected) {
            injected = true;
            ((RailCellInjector) getComponent())
                    .injectTileCell((TileCellView) ComponentEntryPoints.get(this));
        }
    }
}
