/*
 * Sets up the create profile fragment for Hilt: a context wrapper built on first attach and a
 * single member injection through CreateProfileFragmentComponent. Each entry point that needs the
 * wrapper, namely getContext and both onAttach overloads, calls initializeContext, which creates
 * it only once. Injection goes through injectIfNeeded, guarded by the injected field, and the
 * Activity overload first checks that the fragment is not being attached to a second activity.
 */
package com.galratec.feature.profiles.ui.create;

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
public abstract class CreateProfileBaseFragment extends ComposeFragment {
    private boolean hasBaseContext;
    private boolean injected = false;
    private ContextWrapper contextWrapper;

    private void initializeContext() {
        // Example: an attach to activity A creates the wrapper; a later attach to A reuses it, and
        // one to activity B is rejected by checkState before this runs.
        if (this.contextWrapper == null) {
            this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.hasBaseContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        if (super.getContext() == null && !this.hasBaseContext) {
            return null;
        }
        initializeContext();
        return this.contextWrapper;
    }

    @Override
    public void onAttach(Context context) {
        // Injection follows wrapper creation; because of the injected flag, a second attach path
        // reaching here does not inject again.
        super.onAttach(context);
        initializeContext();
        injectIfNeeded();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater inflater = super.onGetLayoutInflater(bundle);
        // The inflater is cloned against a context from FragmentComponentManager.c, so inflated views see that context.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    // Injects the fragment's members once through the generated component.
    @Override
    protected void injectIfNeeded() {
        if (!this.injected) {
            // The instance must be a CreateProfileFragment at runtime; the flag stays true even if
            // the component call fails.
            this.injected = true;
            ((CreateProfileFragmentComponent) ((c_2) UnsafeCasts.unsafeCast(this)).x()).injectCreateProfileFragment((CreateProfileFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.contextWrapper;
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeContext();
        injectIfNeeded();
    }
}
