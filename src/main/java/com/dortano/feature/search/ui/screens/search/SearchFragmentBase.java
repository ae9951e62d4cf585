/*
 * Adds Hilt injection to the search compose fragment. Attaching calls super, wraps the host
 * context once, then injects once, in that order. getContext and onGetLayoutInflater return
 * wrapped contexts rather than the raw host. The shared state is the wrapper plus two flags, and
 * the injector and fragment types are reached only through unchecked casts of this.
 */
package com.dortano.feature.search.ui.screens.search;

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
public abstract class SearchFragmentBase extends ComposeFragment {
    /**
     * Lazily created and never cleared; non-null once any attach or context request has
     * initialized it.
     */
    private ContextWrapper contextWrapper;
    /**
     * Captured with the wrapper; true lets getContext return the wrapper after the host context is
     * gone.
     */
    private boolean hasContext = false;
    private boolean injected;

    private void initializeContext() {
        if (this.contextWrapper == null) {
            this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.hasContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        // Null host context with the flag false yields null instead of creating a wrapper.
        if (super.getContext() == null && !this.hasContext) {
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
        // Builds a new wrapper per call around the inflater, so the cloned inflater carries a
        // fragment-scoped context.
        return onGetLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(onGetLayoutInflater, this));
    }

    @Override // com.dortano.ui.core.compose.ComposeFragment
    protected void injectIfNeeded() {
        if (!this.injected) {
            // Setting the flag first means a nested or repeated attach cannot reach the injector
            // again.
            this.injected = true;
            ((SearchFragmentInjector) ((ym0.c_2) UnsafeCasts.unsafeCast(this)).x()).injectFragment((SearchFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Re-attaching is only allowed to the activity the wrapped context already belongs to.
        boolean sameActivity = true;
        // The first attach passes because the wrapper is still null. A later attach must bring the
        // identical activity instance.
        if (!(this.contextWrapper == null || FragmentComponentManager.findActivity(this.contextWrapper) == activity)) {
            sameActivity = false;
        }
        Preconditions.checkState(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeContext();
        injectIfNeeded();
    }
}
