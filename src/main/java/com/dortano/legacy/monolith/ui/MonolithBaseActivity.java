/*
 * Base activity that runs dependency injection once the activity has a context: the listener calls
 * inject(), which takes the component from x(), casts it to Injector and injects this activity as
 * a DownloadsOrientationActivity, so a concrete subclass must be one or the cast throws
 * ClassCastException. The component manager is built lazily under a lock and shared by x(),
 * onCreate, onDestroy and Hilt's fragments. onCreate and onDestroy set up and clear its
 * saved-state handle holders after the superclass call.
 */
package com.dortano.legacy.monolith.ui;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;
import com.dortano.ui.core.activity.EventDispatchActivity;

@Instrumented
public abstract class MonolithBaseActivity extends EventDispatchActivity implements ym0.c_2, GeneratedComponentManagerHolder {
    /**
     * Makes inject() do its work at most once, even if it is called again.
     */
    private boolean injected = false;

    MonolithBaseActivity() {
        registerContextListener();
    }

    // Members are injected as soon as the activity has a context.
    private void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                MonolithBaseActivity.this.inject();
            }
        });
    }

    @Override
    protected void inject() {
        if (!this.injected) {
            // Set before the injection call, so a re-entrant inject() during injection returns at
            // once.
            this.injected = true;
            ((Injector) ((ym0.c_2) UnsafeCasts.unsafeCast(this)).x())
                    .inject((DownloadsOrientationActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    /**
     * Volatile so a thread that skips the lock still sees a fully built manager.
     */
    private volatile ActivityComponentManager componentManager;
    private final Object componentManagerLock = new Object();

    /** The activity's component manager, made on first use (Hilt's fragments reach it here). */
    @Override
    public final ActivityComponentManager componentManager() {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                // Rechecked inside the lock so two threads that both saw null build only one
                // manager.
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
