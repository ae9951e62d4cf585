package com.dortano.feature.inappnotifications.ui;

import android.content.Context;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.ui.core.compose.BaseAbstractComposeView;

import dagger.hilt.internal.UnsafeCasts;

import ym0.c_2;

@Instrumented
public abstract class InAppNotificationsBase extends BaseAbstractComposeView {
    /**
     * Guards injectIfNeeded so dependencies are injected at most once per instance.
     */
    private boolean injected44;

    /**
     * Passes the view's context and false to the base compose view; subclasses cannot choose the flag.
     */
    protected InAppNotificationsBase(Context context) {
        super(context, false);
    }

    // Injects the view's dependencies on the first call only.
    @Override
    protected void injectIfNeeded() {
        if (!this.injected44) {
            this.injected44 = true;
            ((InAppNotificationsInjector) ((c_2) UnsafeCasts.unsafeCast(this)).x()).inject((InAppNotificationView) UnsafeCasts.unsafeCast(this));
        }
    }
}
