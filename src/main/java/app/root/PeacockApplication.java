package app.root;

import android.app.Application;

import com.galratec.GstApp;
import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.UnsafeCasts;

@Instrumented
public abstract class PeacockApplication extends Application implements ym0.c_2 {

    private final ApplicationComponentManager component;
    private boolean injected = false;

    /**
     * The component is built inside the callback passed to ApplicationComponentManager, not directly in this
     * constructor. At construction, AppComponent.builder() is handed only a reference to this
     * application.
     */
    public PeacockApplication() {
        component = new ApplicationComponentManager(new ComponentSupplier() {
            @Override
            public Object get() {
                return AppComponent.builder().module(new ApplicationContextModule(PeacockApplication.this)).build();
            }
        });
    }

    public final ApplicationComponentManager getComponent() {
        return component;
    }

    // Runs the application's member injection only on the first call.
    protected void injectOnce() {
        // The flag is set before inject runs, so a re-entrant or repeated call during injection
        // skips the second injection.
        if (!injected) {
            injected = true;
            ((AppInjector) x()).inject((GstApp) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onCreate() {
        // Injection runs before super.onCreate(), so injected fields are already set when
        // superclass startup code executes.
        injectOnce();
        super.onCreate();
    }

    @Override
    public final Object x() {
        return getComponent().generatedComponent();
    }
}
