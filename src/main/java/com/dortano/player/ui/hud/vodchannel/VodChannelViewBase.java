/*
 * Base ConstraintLayout that fills a VodChannelHud's fields during construction. Outside edit mode
 * the constructor calls inject, which gets the Hilt component through x from a
 * ViewComponentManager created on first use and passes this view to VodChannelInjector.
 */
package com.dortano.player.ui.hud.vodchannel;

import android.content.Context;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.UnsafeCasts;

@Instrumented
public abstract class VodChannelViewBase extends ConstraintLayout implements ym0.c_2 {

    public final ViewComponentManager getComponentManager() {
        if (componentManager == null) {
            componentManager = createComponentManager();
        }
        return componentManager;
    }

    protected ViewComponentManager createComponentManager() {
        // The false argument tells Hilt the view has no fragment bindings, so its component comes
        // from the enclosing activity.
        return new ViewComponentManager(this, false);
    }

    // Runs the member injection only once per view instance.
    protected void inject() {
        if (!injected) {
            // The flag is set before the injector runs, so if injection throws it is not retried
            // by a later inject call.
            injected = true;
            ((VodChannelInjector) x())
                    .injectVodChannel((VodChannelHud) UnsafeCasts.unsafeCast(this));
        }
    }

    VodChannelViewBase(Context context) {
        super(context);
        if (!isInEditMode()) {
            inject();
        }
    }


    private ViewComponentManager componentManager;

    @Override
    public final Object x() {
        return getComponentManager().generatedComponent();
    }

    private boolean injected;


}
