/*
 * Hooks the actions menu dialog into Hilt injection. Each onAttach overload calls super first,
 * then wraps the host context once and injects once. getContext and onGetLayoutInflater hand out
 * wrapped contexts instead of the raw host. The wrapper and two flags are the only state, and
 * initializeContext must follow super.onAttach because it reads super.getContext().
 */
package com.dortano.feature.search.ui.screens.actionsmenu;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.feature.actionsmenu.ActionsMenuDialogFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import ym0.c_2;

@Instrumented
public abstract class ActionsMenuHiltFragment extends ActionsMenuDialogFragment {
    /**
     * Built lazily on first attach and then kept; null means the fragment has not been attached
     * yet.
     */
    private ContextWrapper componentContext;
    private boolean injected = false;
    /**
     * Recorded together with the wrapper. When true, getContext keeps returning the wrapper even
     * after the host context becomes null.
     */
    private boolean hasContext = false;

    private void initializeContext() {
        if (this.componentContext == null) {
            this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.hasContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override // com.dortano.feature.actionsmenu.ActionsMenuDialogFragment
    protected void injectIfNeeded() {
        if (!this.injected) {
            // The flag is set before the injector call, so a repeated attach never injects a
            // second time.
            this.injected = true;
            ((ActionsMenuFragmentInjector) ((c_2) UnsafeCasts.unsafeCast(this)).x()).injectFragment((SearchTileActionsMenuFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public Context getContext() {
        // Returns null before the first attach, and after detach unless hasContext was recorded as
        // true.
        if (super.getContext() == null && !this.hasContext) {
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
        // A new wrapper is made around the inflater on each call, so views inflated by the clone
        // see a context tied to this fragment.
        return onGetLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(onGetLayoutInflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Re-attaching is only allowed to the activity the wrapped context already belongs to.
        boolean sameActivity = true;
        // On the first attach the wrapper is null and the check passes; after that, the wrapper's
        // activity must be the same instance, compared by reference.
        if (!(this.componentContext == null || FragmentComponentManager.findActivity(this.componentContext) == activity)) {
            sameActivity = false;
        }
        Preconditions.checkState(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeContext();
        injectIfNeeded();
    }
}
