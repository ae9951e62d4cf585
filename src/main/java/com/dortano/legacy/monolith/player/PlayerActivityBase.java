/*
 * An activity base that injects itself from its Hilt activity component and exposes that
 * component. The constructor registers a context-available listener whose callback calls inject.
 * inject reads component(), casts it to PlayerActivityInjector and passes this activity cast to
 * PlayerActivity, at most once per instance. componentManager() builds the
 * ActivityComponentManager lazily. onCreate and onDestroy set up and clear the manager's
 * saved-state handle holders, and view models default to Hilt's activity factory.
 */
package com.dortano.legacy.monolith.player;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import com.dortano.ui.core.activity.EventDispatchActivity;

@Instrumented
public abstract class PlayerActivityBase extends EventDispatchActivity implements injection.ComponentProvider,
        dagger.hilt.internal.GeneratedComponentManagerHolder {
    /**
     * Set before the injector runs, so any later call to inject, from the listener or a subclass,
     * does nothing.
     */
    private boolean injected;

    PlayerActivityBase() {
        registerContextListener();
    }

    // Injects once a context becomes available to the activity.
    private void registerContextListener() {
        addOnContextAvailableListener(new contextaware.ContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                // The qualified this names the activity; a plain this here would be the anonymous
                // listener.
                PlayerActivityBase.this.inject();
            }
        });
    }

    @Override
    protected void inject() {
        if (!injected) {
            injected = true;
            ((PlayerActivityInjector) ((injection.ComponentProvider) injection.ComponentEntryPoints.cast(this)).component()).injectPlayerActivity((PlayerActivity) injection.ComponentEntryPoints.cast(this));
        }
    }

    /**
     * Declared volatile so that a manager written under the lock is visible to threads reading it
     * through the unlocked first check.
     */
    private volatile ActivityComponentManager componentManager;
    private final Object componentManagerLock = new Object();

    /** The activity's component manager, made on first use. */
    public final ActivityComponentManager componentManager() {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                // This second check under the lock stops two threads that both saw null from
                // creating two managers.
                if (componentManager == null) {
                    componentManager = new ActivityComponentManager(this);
                }
            }
        }
        return componentManager;
    }

    @Override
    public final Object component() {
        // Returns the same object as generatedComponent(), since both read the one lazily created
        // manager.
        return componentManager().generatedComponent();
    }

    /** The activity's component, for Hilt's fragments (the player container's) attached to it. */
    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate returns; onDestroy clears the same holders only after
        // super.onDestroy.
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
