/*
 * Gives IxviRixFragment a Hilt-aware context and one-time member injection. On attach,
 * initializeContext wraps the host context once through FragmentComponentManager, then
 * injectIfNeeded casts this fragment to ym0.c_2, casts the result of x() to IxviRixDetailInjector
 * and injects. getContext and onGetLayoutInflater hand out these wrappers instead of the raw host
 * context.
 */
package com.dortano.feature.ixvirix.ui;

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

/**
 * Base for IxviRixFragment, injected through IxviRixDetailInjector.
 */
@Instrumented
public abstract class IxviRixDetailHiltFragment extends ComposeFragment {
    /**
     * Null until the first initializeContext call; after that it is kept for the fragment's life
     * and never rebuilt.
     */
    private ContextWrapper contextWrapper;
    /**
     * Holds the FragmentGetContextFix flag; when true, getContext keeps returning the wrapper even
     * after the base context becomes null.
     */
    private boolean hasBaseContext;
    private boolean injected;

    private void initializeContext() {
        if (this.contextWrapper == null) {
            // Reads super.getContext() because the overridden getContext calls back into this
            // method.
            this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.hasBaseContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        if (super.getContext() == null && !this.hasBaseContext) {
            return null;
        }
        this.initializeContext();
        return this.contextWrapper;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.initializeContext();
        this.injectIfNeeded();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater base = super.onGetLayoutInflater(savedInstanceState);
        // Builds a new wrapper around the inflater on each call, so views inflated through it see
        // this fragment's Hilt wrapper.
        return base.cloneInContext(FragmentComponentManager.createContextWrapper(base, this));
    }

    @Override
    protected void injectIfNeeded() {
        if (!this.injected) {
            // Set before injecting, so a second call from the other onAttach overload, or after an
            // inject that threw, does nothing.
            this.injected = true;
            // The generated component injects this fragment's members once
            IxviRixDetailInjector _injector = (IxviRixDetailInjector) ((ym0.c_2) UnsafeCasts.unsafeCast(this)).x();
            IxviRixFragment _injectee = (IxviRixFragment) UnsafeCasts.unsafeCast(this);
            _injector.inject(_injectee);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper2 = this.contextWrapper;
        // Throws IllegalStateException when a cached wrapper belongs to a different activity,
        // since initializeContext never replaces it.
        Preconditions.checkState(contextWrapper2 == null || FragmentComponentManager.findActivity(contextWrapper2) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.initializeContext();
        this.injectIfNeeded();
    }
}
