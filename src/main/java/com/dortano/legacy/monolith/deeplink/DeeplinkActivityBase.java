/*
 * Connects the deeplink activity to Hilt. A context-available listener triggers member injection
 * exactly once, using the injector taken from the component that x() returns. The
 * ActivityComponentManager is built lazily under double-checked locking and sets up saved-state
 * handle holders in onCreate and clears them in onDestroy. View models resolve through Hilt's
 * activity factory, which wraps the default one.
 */
package com.dortano.legacy.monolith.deeplink;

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
public abstract class DeeplinkActivityBase extends EventDispatchActivity implements ym0.c_2 {
    private boolean injected = false;

    DeeplinkActivityBase() {
        super();
        // The listener is registered in the constructor so that it is in place before the context
        // arrives; injection then runs while super.onCreate is running, before the rest of
        // onCreate.
        registerContextListener();
    }

    private void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    @Override
    protected void inject() {
        // The flag stops a second injection if inject() is called again. The casts need this
        // object to be a DeeplinkActivity and the component to implement
        // DeeplinkActivityMembersInjector, or they throw ClassCastException.
        if (!injected) {
            injected = true;
            ((DeeplinkActivityMembersInjector) ((ym0.c_2) UnsafeCasts.unsafeCast(this)).x()).inject((DeeplinkActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    /**
     * volatile lets the unlocked null check in componentManager() see a fully built manager.
     */
    private volatile ActivityComponentManager componentManager;
    private final Object componentManagerLock = new Object();

    /** The activity's component manager, made on first use. */
    public final ActivityComponentManager componentManager() {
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
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
