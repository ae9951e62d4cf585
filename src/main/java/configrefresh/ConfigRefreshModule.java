/*
 * Dagger bindings for the configuration refresh. provideConfigRefreshObserver builds the observer
 * from the restart handler, the background work scheduler, a factory for foreground work, the kill
 * decision, the uptime state and the configuration. The kill decision reads the restart
 * controller, the picture-in-picture state, the current screen and the uptime state. That uptime
 * state is the same singleton the observer gets, so both see one uptime count. The observer is
 * added to a set of lifecycle observers, not bound on its own.
 */
package configrefresh;

import android.content.Context;

import androidx.work.WorkManager;

import app.mirazo.CurrentScreenSource;
import app.mirazo.CurrentScreenTracker;
import app.work2.WorkTimeTracker;
import com.dortano.configuration.enforcer.UptimeState;
import com.dortano.configuration.enforcer.UptimeStateImpl;
import com.dortano.configuration.usecase.ShouldKillAppForConfigRefresh;
import com.dortano.configuration.usecase.ShouldKillAppForConfigRefreshImpl;
import com.dortano.configuration.worker.ConfigurationWorkController;
import com.dortano.configuration.worker.ConfigurationWorkScheduler;
import com.dortano.configuration.worker.UpdateConfigurationBackgroundWorker;
import com.dortano.core.coroutines.DispatcherProvider;
import com.dortano.core.lifecycle.app.AppLifecycleDependenciesFactory;
import com.dortano.core.lifecycle.app.AppLifecycleObserver;
import com.dortano.core.restart.RestartController;
import com.dortano.core.restart.RestartHandler;
import com.dortano.core.restart.RestartHandlerImpl;
import com.dortano.feature.pictureinpicture.usecase.PictureInPictureStateUseCase;
import com.dortano.feature.pictureinpicture.usecase.PictureInPictureStateUseCaseImpl;

import javax.inject.Singleton;

import configs.Configs;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.qualifiers.ApplicationContext;
import dagger.multibindings.IntoSet;
import kotlinx.coroutines.CoroutineScope;
import repository.PictureInPictureRepository;

/**
 * The configuration refresh: an app lifecycle observer that refreshes the configuration in the
 * foreground, hands it to background work when the app stops, and restarts the process when a
 * refresh asks for it.
 */
@Module
public final class ConfigRefreshModule {
    /**
     * The private constructor leaves no instance. Every provider is static, so Dagger calls them
     * without one.
     */
    private ConfigRefreshModule() {
    }

    @Provides
    @IntoSet
    static AppLifecycleObserver provideConfigRefreshObserver(
            RestartHandler restartHandler,
            ConfigurationWorkScheduler backgroundWorkScheduler,
            ConfigurationWorkController.Factory foregroundWorkFactory,
            ShouldKillAppForConfigRefresh shouldKillAppForConfigRefresh,
            UptimeState uptimeState,
            Configs configs,
            @ApplicationContext Context context) {
        // The lifecycle dependencies are built from the application context each time the observer
        // is provided, not injected.
        return new ConfigRefreshObserver(restartHandler, backgroundWorkScheduler, foregroundWorkFactory,
                shouldKillAppForConfigRefresh, uptimeState, configs,
                AppLifecycleDependenciesFactory.INSTANCE.createDependencies(context));
    }

    /**
     * Singleton, so every consumer of RestartHandler gets one instance built on the injected scope
     * and dispatchers.
     */
    @Provides
    @Singleton
    static RestartHandler provideRestartHandler(
            @ApplicationContext Context context, CoroutineScope scope, DispatcherProvider dispatcherProvider) {
        return new RestartHandlerImpl(context, scope, dispatcherProvider);
    }

    /**
     * Unscoped: each injection builds a new UpdateConfigurationBackgroundWorker over the injected
     * WorkManager, configuration and work time tracker.
     */
    @Provides
    static ConfigurationWorkScheduler provideBackgroundWorkScheduler(
            WorkManager workManager, Configs configs, WorkTimeTracker workTimeTracker) {
        return new UpdateConfigurationBackgroundWorker(workManager, configs, workTimeTracker);
    }

    /** Singleton: it counts the uptime of the whole process. */
    @Provides
    @Singleton
    static UptimeState provideUptimeState(
            CoroutineScope scope, DispatcherProvider dispatcherProvider, Configs configs) {
        return new UptimeStateImpl(scope, dispatcherProvider, configs);
    }

    /**
     * Unscoped, but the UptimeState it receives is the singleton above, so the kill decision reads
     * the same uptime the observer does.
     */
    @Provides
    static ShouldKillAppForConfigRefresh provideShouldKillAppForConfigRefresh(
            RestartController restartController,
            PictureInPictureStateUseCase pictureInPictureState,
            CurrentScreenSource currentScreenSource,
            UptimeState uptimeState) {
        return new ShouldKillAppForConfigRefreshImpl(restartController, pictureInPictureState, currentScreenSource,
                uptimeState);
    }

    /**
     * Unscoped: each injection builds a new use case over the injected repository.
     */
    @Provides
    static PictureInPictureStateUseCase providePictureInPictureState(PictureInPictureRepository repository) {
        return new PictureInPictureStateUseCaseImpl(repository);
    }

    /** Singleton: the screens report to the one tracker that the refresh reads. */
    @Provides
    @Singleton
    static CurrentScreenSource provideCurrentScreenSource() {
        return new CurrentScreenTracker();
    }
}
