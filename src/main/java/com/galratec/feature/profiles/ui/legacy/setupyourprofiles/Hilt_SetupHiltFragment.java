/*
 * Dialog fragment base that gives SetupProfilesFragment a wrapped context and one-time dependency
 * injection. On attach, initContextWrapper runs before injectIfNeeded, which builds the component
 * through a lazily created FragmentComponentManager and passes this instance to
 * SetupFragmentComponent.inject. The inflater and ViewModel factory are both derived from the
 * superclass versions but bound to this fragment.
 */
package com.galratec.feature.profiles.ui.legacy.setupyourprofiles;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.newrelic.agent.android.instrumentation.Instrumented;

import app.ui.dialog.BaseDialogFragment;

import contextchecks.AuthContextChecker;

import viewmodelfactories.ViewModelFactories;

import componentmanagers.FragmentComponentManager;

import componentsupport.ComponentEntryPoints;
import componentsupport.ComponentPreconditions;
import componentsupport.ComponentProvider;

@Instrumented
public abstract class Hilt_SetupHiltFragment extends BaseDialogFragment implements ComponentProvider {
    private boolean hasContext;
    private ContextWrapper contextWrapper;
    private volatile FragmentComponentManager componentManager;
    /**
     * Private lock object, used only by getComponentManager, so outside code cannot contend on it.
     */
    private final Object componentLock;
    private boolean injected;

    Hilt_SetupHiltFragment(final int layoutId) {
        super(layoutId);
        this.hasContext = false;
        this.componentLock = new Object();
        this.injected = false;
    }

    /**
     * Builds the wrapper once; later calls keep it even if the host changes, which is why
     * onAttach(Activity) first checks that the activity matches.
     */
    private void initContextWrapper() {
        if (this.contextWrapper == null) {
            this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.hasContext = AuthContextChecker.check(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        // Before attach, with no superclass context and no recorded flag, this returns null
        // instead of a wrapper.
        if (super.getContext() != null || this.hasContext) {
            this.initContextWrapper();
            return this.contextWrapper;
        }
        return null;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return ViewModelFactories.createFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public final FragmentComponentManager getComponentManager() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = this.createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    /**
     * Override to supply another manager; it runs at most once per instance, inside the lock.
     */
    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        this.initContextWrapper();
        this.injectIfNeeded();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(final Bundle bundle) {
        final LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // Clones the inflater into a context from createInflaterContext so that views inflated
        // here resolve against this fragment.
        return onGetLayoutInflater.cloneInContext(FragmentComponentManager.createInflaterContext(onGetLayoutInflater, this));
    }

    protected void injectIfNeeded() {
        if (!this.injected) {
            // The flag is set first, so a failing inject is not repeated on a later attach.
            this.injected = true;
            ((SetupFragmentComponent)this.generatedComponent()).inject((SetupProfilesFragment) ComponentEntryPoints.unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return this.getComponentManager().getComponent();
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        final ContextWrapper contextWrapper = this.contextWrapper;
        // A null wrapper means a first attach and passes; otherwise the wrapper's activity must be
        // the same one, or this throws with the message shown.
        ComponentPreconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.initContextWrapper();
        this.injectIfNeeded();
    }
}
