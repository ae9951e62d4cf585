package app.root;

import app.startup.StartupTask;
import app.startup3.StartupModule;

import com.galratec.GstApp;

import javax.inject.Singleton;

import dagger.Component;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;

/**
 * The application's component: Dagger implements every application-wide entry point that
 * ServiceBase gathers. PeacockApplication builds it once, handing it the module that holds the
 * application's context.
 */
@Singleton
@Component(modules = {
        wm0.c_2.class,
        HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
        StartupModule.class,
})
public abstract class AppComponent extends ServiceBase {

    public static Builder builder() {
        return DaggerAppComponent.builder();
    }

    abstract StartupTask startupTask();

    /**
     * Fills the application's fields through its own injector, AppConfigurator.
     */
    @Override
    public void inject(GstApp app) {
        AppConfigurator.configure(app, startupTask());
    }

    @Component.Builder
    public interface Builder {
        Builder module(wm0.c_2 module);

        AppComponent build();
    }
}
