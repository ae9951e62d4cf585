/*
 * Base fragment that wraps its host context in a Hilt component context and injects the
 * WelraRoFragment's dependencies when it is attached. Both onAttach overloads run the same steps:
 * call the superclass, create the wrapper if none exists yet, then inject. The Activity overload
 * first checks any existing wrapper against the new activity. getContext and onGetLayoutInflater
 * hand out wrapped contexts instead of the raw host context.
 */
package com.dortano.feature.welraro.ui.screens;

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

import ym0.c_2;

@Instrumented
public abstract class ScheduleScreenBase extends ComposeFragment {
    
    private ContextWrapper componentContext;
    /**
     * Read from FragmentGetContextFix once, when the wrapper is created; when true, getContext
     * keeps returning the wrapper after the superclass context goes null.
     */
    private boolean contextAvailable;
    private boolean injected45;

    private void initializeContext() {
        if (this.componentContext == null) {
            this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.contextAvailable = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        if (super.getContext() == null && !this.contextAvailable) {
            return null;
        } else {
            this.initializeContext();
            return this.componentContext;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.initializeContext();
        this.injectIfNeeded();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater superLayoutInflater = super.onGetLayoutInflater(savedInstanceState);
        return superLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(superLayoutInflater, this));
    }

    // Injects the fragment's dependencies on the first call only.
    @Override
    protected void injectIfNeeded() {
        if (!this.injected45) {
            // Set before inject runs, so a throwing inject is not retried on a later attach.
            this.injected45 = true;
            ((ScheduleScreenInjector) ((c_2) UnsafeCasts.unsafeCast(this)).x()).inject((WelraRoFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = this.componentContext;
        // An existing wrapper means an earlier attach; attaching to a different activity now fails
        // with IllegalStateException.
        Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.initializeContext();
        this.injectIfNeeded();
    }
}
