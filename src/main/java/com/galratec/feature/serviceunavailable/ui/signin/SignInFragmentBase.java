/*
 * Base fragment that replaces the framework context with a component-aware wrapper and injects the
 * concrete ServiceUnavailableFragment once. initializeContext builds the wrapper lazily from the
 * host context and records whether AuthContextChecker accepts that context. getContext and both
 * onAttach overloads go through it, so whichever runs first creates the wrapper. injectIfNeeded is
 * guarded by a flag, so repeated attach calls inject only once. The Activity overload also uses
 * ComponentPreconditions to reject an attach to an activity other than the one the existing
 * wrapper resolves to.
 */
package com.galratec.feature.serviceunavailable.ui.signin;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.ui.core.compose.ComposeFragment;

import contextfix.AuthContextChecker;

import contexts.FragmentComponentManager;

import components.ComponentEntryPoints;
import components.ComponentPreconditions;
import components.ComponentProvider;

@Instrumented
public abstract class SignInFragmentBase extends ComposeFragment {
    private ContextWrapper contextWrapper;
    private boolean hasParentContext;
    private boolean componentInjected;

    private void initializeContext() {
        // The wrapper and the checker result are fixed by the first call; later calls keep them
        // even if the host context changes.
        if (this.contextWrapper == null) {
            this.contextWrapper = FragmentComponentManager.wrapContext(super.getContext(), this);
            this.hasParentContext = AuthContextChecker.check(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        // Before attach the framework context is null; unless an earlier check set
        // hasParentContext, null is returned and no wrapper is built.
        if (super.getContext() == null && !this.hasParentContext) {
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
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Cloning the inflater onto the wrapped context means views inflated for this fragment see
        // the wrapper instead of the plain host context.
        return inflater.cloneInContext(FragmentComponentManager.wrapInflaterContext(inflater, this));
    }

    @Override
    protected void injectIfNeeded() {
        if (this.componentInjected) {
            return;
        }
        // The flag is set before the component call, so an injection that throws is not retried on
        // a later attach.
        this.componentInjected = true;
        ((SignInInjector) ((ComponentProvider) ComponentEntryPoints.cast(this)).component()).injectSignInFragment((ServiceUnavailableFragment) ComponentEntryPoints.cast(this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.contextWrapper;
        boolean attachedToSameActivity = true;
        // On a first attach there is no wrapper yet, so the check passes. Only a wrapper left from
        // an earlier attach is compared with the new activity.
        if (contextWrapper != null && FragmentComponentManager.findActivity(contextWrapper) != activity) {
            attachedToSameActivity = false;
        }
        ComponentPreconditions.checkState(attachedToSameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeContext();
        injectIfNeeded();
    }
}
