/*
 * Base fragment that wraps its host context in a component context and injects itself once per
 * instance. Both onAttach overloads call super first, then initializeComponent, then
 * injectFragment; getContext and onGetLayoutInflater then hand out wrappers built by
 * FragmentComponentManager. The wrapper and the injected flag persist across attaches, so a later
 * attach reuses the first wrapper and skips injection.
 */
package com.dortano.legacy.monolith.drawermenu.downloads;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.newrelic.agent.android.instrumentation.Instrumented;

import app.ui.menu.DrawerFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import ym0.c_2;

/**
 * A fragment that injection can be added to.
 */
@Instrumented
public abstract class DownloadsFragmentBase extends DrawerFragment {

    /**
     * Built once by initializeComponent from super.getContext() and never reset, so every later
     * getContext call returns this same wrapper.
     */
    private ContextWrapper componentContext;

    /**
     * Records the result of FragmentGetContextFix.isFragmentGetContextFixDisabled on the base
     * context, so getContext keeps returning the wrapper after detach when that result is true.
     */
    private boolean contextCreated = false;

    /**
     * Set before the inject call runs, so the second onAttach overload in the same attach, or any
     * later attach, skips injection.
     */
    private boolean injected = false;

    /**
     * Does work only while the wrapper is null, and needs a host context, since it wraps
     * super.getContext().
     */
    private void initializeComponent() {
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextCreated = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    /**
     * Injects the fragment once; called from both onAttach overloads.
     */
    protected void injectFragment() {
        if (!injected) {
            injected = true;
            ((DownloadsFragmentInjector) ((c_2) UnsafeCasts.unsafeCast(this)).x()).inject(
                    (DownloadDrawerMenuFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public Context getContext() {
        // Before the first attach both checks hold and null is returned; after detach the cached
        // wrapper is still returned only if the flag was true.
        if ((super.getContext() == null) && !contextCreated) {
            return null;
        }
        // Can build the wrapper here if getContext is called after the host is set but before
        // onAttach reaches initializeComponent.
        initializeComponent();
        return componentContext;
    }

    @Override
    public void onAttach(Context context) {
        // super.onAttach must run first so super.getContext() is non-null when the wrapper is
        // built.
        super.onAttach(context);
        initializeComponent();
        injectFragment();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    // Fails if the fragment is attached again to a different activity.
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Null on the first attach, so the check below passes; on a re-attach it holds the wrapper
        // from before.
        ContextWrapper componentContext = this.componentContext;
        // Example: a re-attach to the same activity finds that activity from the old wrapper and
        // passes; a different activity fails with this message.
        Preconditions.checkState(componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity,
                "onAttach called multiple times with different Context! Hilt " +
                        "Fragments should not be retained.");
        initializeComponent();
        injectFragment();
    }
}
