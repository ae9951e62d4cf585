/*
 * Dialog fragment base that injects a PlayerFragment through Hilt on attach. It first builds a
 * context wrapped by FragmentComponentManager, then calls PlayerFragmentInjector once, using the
 * component from a manager it creates lazily. getContext returns that wrapper, and
 * onGetLayoutInflater clones the inflater onto a wrapped context so that inflated views can see
 * the fragment's component.
 */
package com.dortano.player.ui.main.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.newrelic.agent.android.instrumentation.Instrumented;

import app.ui.dialog.BaseDialogFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

@Instrumented
public abstract class PlayerFragmentBase extends BaseDialogFragment implements ym0.c_2 {

    PlayerFragmentBase(int contentLayoutId) {
        super(contentLayoutId);
    }

    /**
     * Builds the wrapper and reads the context-fix flag only on the first call; once baseContext
     * is set, later calls do nothing.
     */
    private void injectIfNeeded() {
        if (baseContext == null) {
            baseContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            disableGetContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        // Before the first attach, disableGetContext is still false, so this returns null. After a
        // detach it also returns null, unless the fix was reported as disabled; in that case the
        // old wrapper is returned.
        if (super.getContext() == null && !disableGetContext) {
            return null;
        }
        injectIfNeeded();
        return baseContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return um0.a_2.b(this, super.getDefaultViewModelProviderFactory());
    }

    public final FragmentComponentManager getComponentManager() {
        // Double-checked locking: the volatile field ensures an unlocked read sees a fully built
        // manager, and the lock stops two threads from each creating one.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    @Override
    public void onAttach(Context context) {
        // When a host activity exists, Fragment.onAttach(Context) calls onAttach(Activity), so the
        // override below wraps and injects first, and these two calls then find nothing left to
        // do.
        super.onAttach(context);
        injectIfNeeded();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater result = super.onGetLayoutInflater(savedInstanceState);
        return result.cloneInContext(FragmentComponentManager.createContextWrapper(result, this));
    }

    // Runs the member injection only once per fragment instance.
    protected void inject() {
        if (!injected) {
            injected = true;
            ((PlayerFragmentInjector) x())
                    .injectPlayerFragment((PlayerFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public final Object x() {
        return getComponentManager().generatedComponent();
    }

    private ContextWrapper baseContext;

    private boolean disableGetContext = false;

    private final Object componentManagerLock = new Object();

    private volatile FragmentComponentManager componentManager;

    private boolean injected = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrappedContext = this.baseContext;
        // This check passes on the first attach because baseContext is still null; attaching again
        // to a different activity throws IllegalStateException.
        Preconditions.checkState(
                wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");
        injectIfNeeded();
        inject();
    }
}
