/*
 * Base FrameLayout that injects its dependencies into itself, as a ProfilesCarousel, while it is
 * being constructed, using Hilt's ViewComponentManager. The constructor calls inject. inject asks
 * x for the component, casts it to CarouselInjector and passes this view. x in turn builds the
 * manager on first use through componentManager.
 */
package com.galratec.feature.profiles.ui.legacy.carousel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import ym0.c_2;

@Instrumented
public abstract class InjectableCarouselLayout extends FrameLayout implements c_2 {

    private ViewComponentManager componentManager;
    private boolean injected;

    /**
     * Injection runs inside this constructor, so it happens before any subclass constructor body
     * or field initializer runs.
     */
    InjectableCarouselLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Injection is skipped in the layout editor.
        if (!isInEditMode()) {
            inject();
        }
    }

    public final ViewComponentManager componentManager() {
        if (componentManager == null) {
            componentManager = createComponentManager();
        }
        return componentManager;
    }

    protected ViewComponentManager createComponentManager() {
        return new ViewComponentManager(this, false);
    }

    protected void inject() {
        if (!injected) {
            // The flag is set before the call, so a repeated inject does nothing.
            injected = true;
            CarouselInjector injector = (CarouselInjector) x();
            injector.injectCarousel((ProfilesCarousel) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public final Object x() {
        return componentManager().generatedComponent();
    }
}
