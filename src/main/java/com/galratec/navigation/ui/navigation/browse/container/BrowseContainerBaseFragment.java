/*
 * Gives a dialog fragment its own Hilt component. componentManager lazily builds one
 * FragmentComponentManager, generatedComponent exposes it, and injectIfNeeded uses it to inject
 * BrowseContainerFragment once, after onAttach has built the wrapped context. ViewModel creation
 * is routed through Hilt's fragment factory.
 */
package com.galratec.navigation.ui.navigation.browse.container;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.newrelic.agent.android.instrumentation.Instrumented;

import app.ui.dialog.BaseDialogFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

@Instrumented
public abstract class BrowseContainerBaseFragment extends BaseDialogFragment implements GeneratedComponentManager {
    private ContextWrapper componentContext;

    private boolean hasBaseContext = false;

    /**
     * Volatile so the unlocked read in componentManager sees a fully built manager created on
     * another thread.
     */
    private volatile FragmentComponentManager componentManager;

    /**
     * Private monitor for creating componentManager, so outside code that locks on the fragment
     * cannot block it.
     */
    private final Object componentManagerLock = new Object();

    private boolean injected = false;

    /**
     * Package-private, so only classes in this package can extend it; the layout id goes straight
     * to BaseDialogFragment.
     */
    BrowseContainerBaseFragment(int contentLayoutId) {
        super(contentLayoutId);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        initializeContext();
        injectIfNeeded();
    }

    @NonNull
    @Override
    public LayoutInflater onGetLayoutInflater(@Nullable Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Inflate views with the fragment's component context.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Nullable
    @Override
    public Context getContext() {
        if (super.getContext() == null && !hasBaseContext) {
            return null;
        }
        initializeContext();
        return componentContext;
    }

    private void initializeContext() {
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            hasBaseContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    /**
     * componentManager calls this at most once, under componentManagerLock; subclasses may
     * override it to supply another manager.
     */
    @NonNull
    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    @NonNull
    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @NonNull
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Passes the superclass factory to DefaultViewModelFactories.getFragmentFactory and
        // returns the factory it builds for this fragment's ViewModels.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    protected void injectIfNeeded() {
        if (!injected) {
            injected = true;
            // The component comes from this class's own manager, so no cast to
            // GeneratedComponentManager is needed; the fragment cast still fails unless this is a
            // BrowseContainerFragment.
            BrowseContainerComponent component = (BrowseContainerComponent) generatedComponent();
            component.inject((BrowseContainerFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @NonNull
    public final FragmentComponentManager componentManager() {
        // The first check skips the lock once the manager exists; the second, inside the lock,
        // stops two threads that both saw null from creating two managers.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = this.componentContext;
        // Throws IllegalStateException if an existing wrapper belongs to an activity other than
        // the one now attaching.
        Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeContext();
        injectIfNeeded();
    }
}
