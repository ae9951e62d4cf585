/*
 * Base for MyAccountFragment that supplies a Hilt-wrapped context and injects members once. Either
 * onAttach overload creates the wrapper via initializeContext and then calls injectIfNeeded, which
 * casts this fragment to ym0.c_2, casts the result of x() to MyAccountFragmentInjector and passes
 * itself in as MyAccountFragment.
 */
package com.dortano.feature.myaccount.ui;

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
public abstract class MyAccountHiltFragment extends ComposeFragment {
    /**
     * Created lazily on first initializeContext and reused afterwards.
     */
    private ContextWrapper contextWrapper;
    /**
     * When the FragmentGetContextFix flag is true, getContext keeps returning the wrapper after
     * the base context goes null.
     */
    private boolean hasBaseContext;
    private boolean injected;

    private void initializeContext() {
        if (this.contextWrapper == null) {
            // Must read super.getContext(); calling this class's getContext would loop back here.
            this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.hasBaseContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        // Before attach or after detach the super context is null, so this returns null unless
        // hasBaseContext is true.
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
        // Creates a new wrapper per call around the inflater so inflated views see the Hilt
        // wrapper.
        return base.cloneInContext(FragmentComponentManager.createContextWrapper(base, this));
    }

    @Override
    protected void injectIfNeeded() {
        if (!this.injected) {
            // Set first, so injection runs at most once even when both onAttach overloads fire or
            // inject throws.
            this.injected = true;
            // The generated component injects this fragment's members once
            MyAccountFragmentInjector _injector = (MyAccountFragmentInjector) ((ym0.c_2) UnsafeCasts.unsafeCast(this)).x();
            MyAccountFragment _injectee = (MyAccountFragment) UnsafeCasts.unsafeCast(this);
            _injector.inject(_injectee);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper2 = this.contextWrapper;
        // Throws IllegalStateException if the cached wrapper's activity differs from this one.
        Preconditions.checkState(contextWrapper2 == null || FragmentComponentManager.findActivity(contextWrapper2) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.initializeContext();
        this.injectIfNeeded();
    }
}
