/*
 * Gives the privacy agreement notice fragment a wrapped context and one-time member injection.
 * Both onAttach overloads build the ContextWrapper once through initializeContext and then call
 * injectIfNeeded, so getContext returns the wrapper rather than the host's raw context. The three
 * fields are set on first attach and never reset, and the Activity overload rejects a reattach to
 * a different activity.
 */
package com.galratec.feature.privacyagreement.ui;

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
public abstract class PrivacyAgreementBaseFragment extends ComposeFragment {
    /**
     * Copied from FragmentGetContextFix on first wrapper creation; when true, getContext keeps
     * returning the wrapper after the superclass context becomes null.
     */
    private boolean hasBaseContext;
    private boolean injected = false;
    private ContextWrapper contextWrapper;

    private void initializeContext() {
        if (this.contextWrapper == null) {
            this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.hasBaseContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        // Before the first attach the superclass context is null and this flag is still false, so
        // callers get null rather than a wrapper around nothing.
        if (super.getContext() == null && !this.hasBaseContext) {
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
        LayoutInflater inflater = super.onGetLayoutInflater(bundle);
        // The inflater is cloned against a context from FragmentComponentManager.c, so inflated views see that context
        // rather than the raw one.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    // Injects the fragment's members once through the generated component.
    @Override // com.dortano.ui.core.compose.ComposeFragment
    protected void injectIfNeeded() {
        if (!this.injected) {
            // The flag is set before the component call, so injection runs at most once per
            // instance even if that call throws.
            this.injected = true;
            ((PrivacyAgreementFragmentComponent) ((ym0.c_2) UnsafeCasts.unsafeCast(this)).x()).injectPrivacyAgreementFragment((PrivacyAgreementNoticeFragment) UnsafeCasts.unsafeCast(this));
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
