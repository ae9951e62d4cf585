package com.selnelix.corecomponents.view.collections;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.newrelic.agent.android.instrumentation.Instrumented;

import managers.ActivityComponentManager;

import components.ComponentEntryPoints;
import components.ComponentProvider;

/**
 * ManhattanImageView's Hilt base. In no file: written from ManhattanImageView, whose dispatcher
 * provider and feature flags must be set before its own fields are initialised, in the shape of
 * the tree's other injectable view bases (InjectableImageView).
 */
@Instrumented
public abstract class BaseManhattanImageView extends AppCompatImageView implements ComponentProvider {

    private boolean injected;

    private ActivityComponentManager presenter;

    BaseManhattanImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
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
            ((ManhattanImageViewInjector) getComponent())
                    .injectManhattanImageView((ManhattanImageView) ComponentEntryPoints.get(this));
        }
    }
}
