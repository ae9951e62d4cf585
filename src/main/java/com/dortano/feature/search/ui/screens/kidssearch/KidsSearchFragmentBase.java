/*
 * Connects the kids search compose fragment to Hilt. Both onAttach overloads run super, then
 * create the wrapper, then inject, and the null check and injected flag turn repeats into no-ops.
 * getContext returns the cached wrapper, and onGetLayoutInflater clones the inflater into a fresh
 * wrapper. initializeContext reads super.getContext(), so it only gives a usable wrapper after
 * super.onAttach has run.
 */
package com.dortano.feature.search.ui.screens.kidssearch;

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
public abstract class KidsSearchFragmentBase extends ComposeFragment {
    /**
     * Created once, from the host context seen at first initialization, and reused for the
     * fragment's lifetime.
     */
    private ContextWrapper componentContext;
    private boolean injected;
    /**
     * Set only when the wrapper is created. If it is true, getContext returns the wrapper even
     * when the host context is null.
     */
    private boolean hasContext = false;

    private void initializeContext() {
        if (this.componentContext == null) {
            this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.hasContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        if (super.getContext() == null && !this.hasContext) {
            // With no host context and the flag false, null is returned and no wrapper is created.
            return null;
        }
        initializeContext();
        return this.componentContext;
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
        // The clone's context wraps the inflater rather than the cached wrapper, and a new wrapper
        // is built on each call.
        return onGetLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(onGetLayoutInflater, this));
    }

    @Override // com.dortano.ui.core.compose.ComposeFragment
    protected void injectIfNeeded() {
        if (!this.injected) {
            // Marked before the injector runs, so re-entry or a second attach skips injection.
            this.injected = true;
            ((KidsSearchFragmentInjector) ((ym0.c_2) UnsafeCasts.unsafeCast(this)).x()).injectFragment((KidsSearchFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Re-attaching is only allowed to the activity the wrapped context already belongs to.
        boolean sameActivity = true;
        // A null wrapper means the first attach and passes. Otherwise the stored activity must be
        // the very same object as the new one.
        if (!(this.componentContext == null || FragmentComponentManager.findActivity(this.componentContext) == activity)) {
            sameActivity = false;
        }
        Preconditions.checkState(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeContext();
        injectIfNeeded();
    }
}
