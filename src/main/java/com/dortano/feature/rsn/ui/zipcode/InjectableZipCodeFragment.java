/*
 * Abstract fragment base that replaces the framework context with a FragmentComponentManager
 * wrapper and injects the concrete RSNZipCodeFragment once. Both onAttach overloads run
 * initializeContext and then injectIfNeeded, so the wrapper exists before injection starts.
 * getContext returns the wrapper, and onGetLayoutInflater returns an inflater cloned for the
 * wrapped context. Three fields are shared across these methods and keep each step from running
 * twice.
 */
package com.dortano.feature.rsn.ui.zipcode;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.ui.core.compose.ComposeFragment;

import contextcheck.AuthContextChecker;

import componentmanager.FragmentComponentManager;

import entrypoints.ComponentEntryPoints;
import entrypoints.ComponentPreconditions;
import entrypoints.ComponentProvider;

/**
 * Base class that wraps the fragment context and injects RSNZipCodeFragment the first time the
 * fragment is attached.
 */
@Instrumented
public abstract class InjectableZipCodeFragment extends ComposeFragment {
    /**
     * Set only together with contextWrapper. It lets getContext keep returning the existing
     * wrapper even after super.getContext() becomes null.
     */
    private boolean contextAvailable;
    private ContextWrapper contextWrapper;
    /**
     * Guards injection so that a second onAttach call does not inject again.
     */
    private boolean injected51 = false;

    private void initializeContext() {
        if (this.contextWrapper == null) {
            // Built only once. Later calls keep the first wrapper and the first auth-check result.
            this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.contextAvailable = AuthContextChecker.isAuthContextValid(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        // With no framework context and no earlier valid check, there is nothing to wrap, so null
        // is returned instead of a wrapper around null.
        if (super.getContext() == null && !this.contextAvailable) {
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
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater superInflater = super.onGetLayoutInflater(savedInstanceState);
        return superInflater.cloneInContext(FragmentComponentManager.createLayoutInflater(superInflater, this));
    }

    @Override
    protected void injectIfNeeded() {
        if (!this.injected51) {
            // The flag is set before the injection call, so an injection that throws is not tried
            // again on a later attach.
            this.injected51 = true;
            ((ZipCodeFragmentComponent) ((ComponentProvider) ComponentEntryPoints.resolve(this)).generatedComponent()).injectFragment((RSNZipCodeFragment) ComponentEntryPoints.resolve(this));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.contextWrapper;
        // Rejects a second attach to a different activity. An existing wrapper must unwrap to this
        // same activity, or checkState fails with the given message.
        ComponentPreconditions.checkState(contextWrapper == null || FragmentComponentManager.unwrapActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeContext();
        injectIfNeeded();
    }
}
