/*
 * Gathers the app's start-up initializers into one Dagger set and wraps them in a StartupTask
 * (AppInitializers), which orders them with a PriorityComparator built from StartupConfig. The
 * Multibinds declarations let each set be injected even when nothing contributes to it. Log sinks,
 * app observers, activity callbacks and activity lifecycle observers reach their consumers as
 * Providers of sets. The lifecycle observer registrar is itself contributed to the activity
 * callbacks set that the activity callbacks initializer composes.
 */
package app.startup3;

import app.provider.Provider2;
import app.startup.AppInitializers;
import app.startup.Initializer;
import app.startup.PriorityComparator;
import app.startup.StartupTask;

import android.app.Application;
import android.content.Context;

import activitylifecycle.CompositeActivityLifecycleCallbacks;
import activitylifecycle.LifecycleAwareObserver;
import activitylifecycle.LifecycleObserverRegistrar;

import com.dortano.core.lifecycle.activity.ActivityLifecycleCallbacksAppInitializer;
import com.dortano.core.lifecycle.app.AppLifecycleObserver;
import com.dortano.core.lifecycle.app.AppLifecycleObserversAppInitializer;
import com.dortano.core.lifecycle.app.CompositeAppLifecycleObserver;
import com.galratec.integration.logging.LoggerAppInitializer;
import com.galratec.integration.strictmode.StrictModeAppInitializer;
import com.galratec.integration.tracing.MainThreadTracingAppInitializer;

import java.util.Set;

import javax.inject.Provider;

import logging.LogSink;

import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.qualifiers.ApplicationContext;
import dagger.multibindings.IntoSet;
import dagger.multibindings.Multibinds;

/**
 * Binds the application's start-up task: the initializers gathered into one set, run in the order
 * that StartupConfig gives.
 */
@Module
public abstract class StartupModule {

    /**
     * Without this declaration, a set with no contributions would be a missing binding. With it,
     * an empty set is valid.
     */
    @Multibinds
    abstract Set<Initializer> initializers();

    /**
     * Nothing in this module adds a LogSink, so this declaration is what lets the logger
     * initializer receive an empty set.
     */
    @Multibinds
    abstract Set<LogSink> logSinks();

    @Multibinds
    abstract Set<AppLifecycleObserver> appLifecycleObservers();

    /**
     * The registrar provided below contributes to this set, so it holds at least that element
     * wherever this module is installed.
     */
    @Multibinds
    abstract Set<Application.ActivityLifecycleCallbacks> activityLifecycleCallbacks();

    @Multibinds
    abstract Set<LifecycleAwareObserver> lifecycleAwareObservers();

    /**
     * The order of these contributions does not set the start order, because set order carries no
     * meaning. The comparator passed to AppInitializers decides it.
     */
    @Provides
    @IntoSet
    static Initializer mainThreadTracing(@ApplicationContext Context context) {
        return new MainThreadTracingAppInitializer(context);
    }

    @Provides
    @IntoSet
    static Initializer strictMode(@ApplicationContext Context context) {
        return new StrictModeAppInitializer(context);
    }

    /**
     * Passes a Provider instead of the set, so the sinks are not built when this initializer is
     * made. They are built when it calls get.
     */
    @Provides
    @IntoSet
    static Initializer logger(Provider<Set<LogSink>> logSinks) {
        return new LoggerAppInitializer(logSinks);
    }

    @Provides
    @IntoSet
    static Initializer appLifecycleObserversInitializer(Provider<Set<AppLifecycleObserver>> observers) {
        // The composite receives the provider, so the observers are resolved through it rather
        // than when this method runs.
        return new AppLifecycleObserversAppInitializer(new CompositeAppLifecycleObserver(observers));
    }

    @Provides
    @IntoSet
    static Initializer activityLifecycleCallbacksInitializer(Application application,
            Provider<Set<Application.ActivityLifecycleCallbacks>> callbacks) {
        return new ActivityLifecycleCallbacksAppInitializer(application,
                new CompositeActivityLifecycleCallbacks(callbacks));
    }

    /** Adds the activity lifecycle observers to each activity as it is created. */
    @Provides
    @IntoSet
    static Application.ActivityLifecycleCallbacks lifecycleObserverRegistrar(
            Provider<Set<LifecycleAwareObserver>> observers) {
        // Contributed as an activity callback rather than as an initializer, so it is reached
        // through the composite callbacks handed to the initializer above.
        return new LifecycleObserverRegistrar(observers);
    }

    @Provides
    static PriorityComparator priorityComparator() {
        // The method is unscoped, so each injection builds a fresh StartupConfig and comparator.
        return ServiceProvider.providePriorityComparator(new StartupConfig());
    }

    @Provides
    static StartupTask startupTask(PriorityComparator comparator, Provider<Set<Initializer>> initializers) {
        // Adapts the javax Provider to the app's Provider2 by delegating get. Each call goes back
        // to Dagger for the initializer set.
        return new AppInitializers(comparator, new Provider2<Set<Initializer>>() {
            @Override
            public Set<Initializer> get() {
                return initializers.get();
            }
        });
    }
}
