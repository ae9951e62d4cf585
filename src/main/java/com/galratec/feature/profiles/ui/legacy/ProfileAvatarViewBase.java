/*
 * ConstraintLayout base for ProfileAvatarView that injects itself during construction. Each
 * constructor calls inject unless the view is in edit mode. inject reaches the generated component
 * through x(), which lazily creates a ViewComponentManager, casts that component to
 * ProfileAvatarViewInjector and passes this view to it, at most once per instance.
 */
package com.galratec.feature.profiles.ui.legacy;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.UnsafeCasts;

@Instrumented 
public abstract class ProfileAvatarViewBase extends ConstraintLayout implements ym0.c_2 {
    /**
     * Created lazily by getComponentManager and reused for every later x() call.
     */
    private ViewComponentManager componentManager;

    private boolean injected;

    ProfileAvatarViewBase(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Skipped when isInEditMode is true, as in layout editor previews, so such views are never
        // injected.
        if (!isInEditMode()) {
            inject();
        }
    }

    ProfileAvatarViewBase(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode()) {
            inject();
        }
    }

    public final ViewComponentManager getComponentManager() {
        // The first call builds the manager through the overridable createComponentManager; later
        // calls return that same instance.
        if (componentManager == null) {
            componentManager = createComponentManager();
        }
        return componentManager;
    }

    /**
     * Creates the component manager. Override to create a custom one.
     */
    protected ViewComponentManager createComponentManager() {
        // false is passed as the manager's fragment-bindings argument.
        return new ViewComponentManager(this, false);
    }

    /**
     * Inject View if not done yet.
     */
    protected void inject() {
        if (!injected) {
            // Set before injecting, so a second call, such as one from a subclass constructor or
            // override, does nothing.
            injected = true;
            ((ProfileAvatarViewInjector) x())
                    .inject((ProfileAvatarView) UnsafeCasts.unsafeCast(this));
        }
    }

    /**
     * Returns the generated component of the component manager.
     */
    @Override
    public final Object x() {
        return getComponentManager().generatedComponent();
    }
}
