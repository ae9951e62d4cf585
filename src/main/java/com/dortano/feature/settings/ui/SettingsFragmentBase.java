/*
 * Wires the settings compose fragment into Hilt. On attach it calls super, builds the context
 * wrapper once, then injects once. getContext and onGetLayoutInflater expose wrapped contexts
 * instead of the host. Calling initializeContext before super.onAttach would wrap a null host
 * context, which is why each overload calls super first.
 */
package com.dortano.feature.settings.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.ui.core.compose.ComposeFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

@Instrumented
public abstract class SettingsFragmentBase extends ComposeFragment {
    /**
     * Lazily created from the host context and kept afterwards; null until the first
     * initialization.
     */
    private ContextWrapper contextWrapper;
    private boolean injected;
    /**
     * Set alongside the wrapper; when true, getContext still returns the wrapper once the host
     * context is null.
     */
    private boolean hasContext = false;

    private void initializeContext() {
        if (this.contextWrapper == null) {
            this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.hasContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        if (super.getContext() == null && !this.hasContext) {
            // Without a host context and with the flag false, null is returned and nothing is
            // initialized.
            return null;
        }
        initializeContext();
        return this.contextWrapper;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initializeContext();
        injectIfNeeded();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // Each call wraps the inflater anew, so the clone inflates views with a fragment-scoped
        // context.
        return onGetLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(onGetLayoutInflater, this));
    }

    @Override // com.dortano.ui.core.compose.ComposeFragment
    protected void injectIfNeeded() {
        if (!this.injected) {
            // Flag first, then the injector call, so repeated attaches inject at most once.
            this.injected = true;
            ((SettingsFragmentInjector) ((ym0.c_2) UnsafeCasts.unsafeCast(this)).x()).injectFragment((SettingsFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Re-attaching is only allowed to the activity the wrapped context already belongs to.
        boolean sameActivity = true;
        // Passes on the first attach, when the wrapper is null. Later attaches must supply the
        // same activity object.
        if (!(this.contextWrapper == null || FragmentComponentManager.findActivity(this.contextWrapper) == activity)) {
            sameActivity = false;
        }
        Preconditions.checkState(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeContext();
        injectIfNeeded();
    }
}
