/*
 * Injects WebPageActivity through Hilt. The constructor registers a context-available listener,
 * and AppCompatActivity fires it during its own onCreate, so the fields are filled inside the
 * subclass's super.onCreate call. inject() takes the component that x() returns, casts it to
 * WebPageActivityInjector and fills the activity. One lazily made component manager is shared by
 * injection, by the saved-state-handle holders that onCreate opens and onDestroy clears, and by
 * the view-model factory.
 */
package com.dortano.feature.webpage.ui;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base for WebPageActivity: injects its members once, as soon as a context is available.
 */
@Instrumented
public abstract class BaseWebPageActivity extends AppCompatActivity implements ym0.c_2, GeneratedComponentManagerHolder {

    /**
     * The constructor is package-private, so only classes in this package can extend this base.
     */
    BaseWebPageActivity() {
        super();
        registerContextListener();
    }

    // The listener may fire more than once; the injected flag keeps injection to one call.
    private void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    private boolean injected = false;

    protected void inject() {
        if (!injected) {
            injected = true;
            ((WebPageActivityInjector) ((ym0.c_2) UnsafeCasts.unsafeCast(this)).x()).injectActivity((WebPageActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    private volatile ActivityComponentManager componentManager;
    private final Object componentManagerLock = new Object();

    /** The activity's component manager, made on first use. */
    public final ActivityComponentManager componentManager() {
        // Double-checked locking: the volatile read skips the lock once the manager exists, and
        // the second check inside the lock stops two threads from each making one.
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
        // inject() casts this component to WebPageActivityInjector, so the component must
        // implement that interface.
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
