/*
 * Image view that owns a lazily built ActivityComponentManager and exposes that manager's
 * component as a ComponentProvider. It uses the same component to inject its own dependencies
 * once, from either constructor, unless the view is in edit mode.
 */
package com.selnelix.corecomponents.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.newrelic.agent.android.instrumentation.Instrumented;

import managers.ActivityComponentManager;

import components.ComponentEntryPoints;
import components.ComponentProvider;

@Instrumented
public abstract class InjectableImageView extends AppCompatImageView implements ComponentProvider {

    private boolean injected;

    private ActivityComponentManager presenter;

    InjectableImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        if (!isInEditMode()) {
            injectDependencies();
        }
    }

    /**
     * Creates the presenter on the first call and returns the same one afterwards. Outside edit
     * mode, that first call happens during construction, through injectDependencies and
     * getComponent.
     */
    public final ActivityComponentManager getPresenter() {
        if (presenter == null) {
            presenter = createPresenter();
        }
        return presenter;
    }

    /**
     * An override runs while this class's constructor is still executing, so fields declared in a
     * subclass are not yet initialized when it runs.
     */
    protected ActivityComponentManager createPresenter() {
        return new ActivityComponentManager(this, false);
    }

    @Override
    public final Object getComponent() {
        return getPresenter().getComponent();
    }

    protected void injectDependencies() {
        // Unlike the cell base class, the injector comes from this view's own getComponent.
        // Setting the flag first turns repeat calls into no-ops.
        if (!injected) {
            injected = true;
            ((NowTvImageViewInjector) getComponent())
                    .injectView((NowTvImageView) ComponentEntryPoints.get(this));
        }
    }

    InjectableImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if (!isInEditMode()) {
            injectDependencies();
        }
    }
}
