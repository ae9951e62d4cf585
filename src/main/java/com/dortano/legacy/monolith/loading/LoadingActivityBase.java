/*
 * Base activity that injects itself once, as soon as a context becomes available, and owns a
 * lazily built ActivityComponentManager. The constructor registers a context listener whose
 * callback calls inject, which casts this to ym0.c_2, calls x() to get the manager's generated
 * component, and passes the activity to LoadingActivityComponent. onCreate and onDestroy set up
 * and clear the manager's saved-state holders after the superclass calls.
 */
package com.dortano.legacy.monolith.loading;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.UnsafeCasts;
import com.dortano.ui.core.activity.EventDispatchActivity;

@Instrumented
public abstract class LoadingActivityBase extends EventDispatchActivity implements ym0.c_2 {

    LoadingActivityBase() {
        super();
        // Registering in the constructor puts the listener in place before onCreate makes the
        // context available.
        registerContextListener();
    }

    // Injects the members as soon as a context is available.
    private void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    /**
     * Set before the inject call runs, so a repeat callback or direct call does nothing.
     */
    private boolean injected = false;

    @Override
    protected void inject() {
        if (!injected) {
            injected = true;
            ((LoadingActivityComponent) ((ym0.c_2) UnsafeCasts.unsafeCast(this)).x()).inject((LoadingActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    private volatile ActivityComponentManager componentManager;
    private final Object componentManagerLock = new Object();

    /** The activity's component manager, made on first use. */
    public final ActivityComponentManager componentManager() {
        // The first check skips locking once the manager exists; the second, under the lock, stops
        // two threads from both creating one.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = new ActivityComponentManager(this);
                }
            }
        }
        return componentManager;
    }

    @Override
    public final Object x() {
        return componentManager().generatedComponent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        componentManager().initSavedStateHandleHolders();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        componentManager().clearSavedStateHandleHolders();
    }

    /** View models of the activity come from the component's view-model factory first. */
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The component's factory is consulted, with the superclass factory passed in as the
        // fallback.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
