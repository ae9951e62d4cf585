package com.dortano.core.lifecycle.app;

import android.content.Context;

import androidx.hilt.work.HiltWorkerFactory;
import androidx.hilt.work.HiltWrapper_WorkerFactoryModule;
import androidx.work.WorkManager;
import androidx.work.WorkerFactory;

import app.features.FeatureFlags;
import app.games.webmessage.GamesMessageBridge;
import app.startinfo.AppStartInfoObserver;
import app.startinfo.AppStartInfoReporter;

import com.dortano.analytics.usertracking.AnalyticsTracker;

import com.dortano.core.coroutines.CoroutineScopeFactory;
import com.dortano.core.coroutines.DefaultCoroutineScopeFactory;
import com.dortano.core.coroutines.DefaultDispatcherProvider;
import com.dortano.core.coroutines.DispatcherProvider;
import com.dortano.core.time.worker.SyncClockScheduler;
import com.dortano.core.time.worker.WorkManagerSyncClockScheduler;
import com.dortano.feature.bootstrap.lifecycle.BootstrapResourcesAppLifecycleObserver;
import com.dortano.feature.bootstrap.repository.BootstrapStatusRepository;
import com.dortano.feature.bootstrap.repository.BootstrapStatusRepositoryImpl;
import com.dortano.feature.bootstrap.usecase.FetchBootstrapResourcesUseCase;
import com.dortano.feature.bootstrap.usecase.ObserveFailoverCacheOnlyUseCase;
import com.dortano.feature.bootstrap.usecase.ObserveFailoverCacheOnlyUseCaseImpl;
import com.dortano.feature.browse.analytics.games.GamesTracker;

import dagger.Lazy;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.qualifiers.ApplicationContext;
import dagger.multibindings.IntoSet;
import dagger.multibindings.Multibinds;

import java.util.Set;

import javax.inject.Singleton;

import kotlinx.coroutines.CoroutineScope;

import vendor.message.MessageBridge;

/**
 * Application-wide core bindings: dispatchers and the application scope for lifecycle observers,
 * the bootstrap state they wait on, the observers' dependencies and the observers joined here,
 * the clock-sync scheduler for the date-time receiver, the WorkManager worker factory, and the web
 * message bridges attached to game screens.
 */
@Module(includes = {HiltWrapper_WorkerFactoryModule.class, AppLifecycleModule.Declarations.class})
public final class AppLifecycleModule {
  private AppLifecycleModule() {
  }

  /** Multibound declarations, so the bridge set exists even when no bridge is contributed. */
  @Module
  public interface Declarations {
    @Multibinds
    Set<MessageBridge> messageBridges();
  }

  @Provides
  @Singleton
  static DispatcherProvider provideDispatcherProvider() {
    return new DefaultDispatcherProvider();
  }

  /** Singleton: its observer is registered once and the latest event is shared by all. */
  @Provides
  @Singleton
  static AppLifecycleStateSource provideAppLifecycleStateSource(
      DispatcherProvider dispatcherProvider) {
    return new AppLifecycleImpl(dispatcherProvider, new ProcessLifecycleImpl());
  }

  /** One supervisor scope for the whole application, running on the IO dispatcher. */
  @Provides
  @Singleton
  static CoroutineScope provideApplicationScope(DispatcherProvider dispatcherProvider) {
    return CoroutineScopeFactory.provideCoroutineScope(
        DefaultCoroutineScopeFactory.provideDefaultCoroutineScope(), dispatcherProvider);
  }

  /** Singleton: the readiness flag it holds is shared by the whole session. */
  @Provides
  @Singleton
  static BootstrapStatusRepository provideBootstrapStatusRepository() {
    return new BootstrapStatusRepositoryImpl();
  }

  @Provides
  static ObserveFailoverCacheOnlyUseCase provideObserveFailoverCacheOnlyUseCase(
      BootstrapStatusRepository repository) {
    return new ObserveFailoverCacheOnlyUseCaseImpl(repository);
  }

  /**
   * The observers' dispatchers, scope and bootstrap state, read from the application's component
   * (which implements {@link AppLifecycleDependencies}).
   */
  @Provides
  static AppLifecycleDependencies provideAppLifecycleDependencies(
      @ApplicationContext Context context) {
    return AppLifecycleObserverFactory.provideAppLifecycleObserver(context);
  }

  @Provides
  @IntoSet
  static AppLifecycleObserver provideBootstrapResourcesAppLifecycleObserver(
      FetchBootstrapResourcesUseCase fetchBootstrapResourcesUseCase,
      AppLifecycleDependencies dependencies, FeatureFlags featureFlags) {
    return new BootstrapResourcesAppLifecycleObserver(
        fetchBootstrapResourcesUseCase, dependencies, featureFlags);
  }

  /** Reports the platform's start-up information (Android 15 and later, behind its flag). */
  @Provides
  @IntoSet
  static AppLifecycleObserver provideAppStartInfoObserver(@ApplicationContext Context context,
      Lazy<FeatureFlags> featureFlags, Lazy<AnalyticsTracker> userTracking) {
    return new AppStartInfoObserver(context, featureFlags::get,
        () -> new AppStartInfoReporter(userTracking.get()));
  }

  @Provides
  static WorkManager provideWorkManager(@ApplicationContext Context context) {
    return WorkManager.getInstance(context);
  }

  @Provides
  @Singleton
  static SyncClockScheduler provideSyncClockScheduler(WorkManager workManager) {
    return new WorkManagerSyncClockScheduler(workManager);
  }

  /** Workers are built by Hilt's factory from the multibound map of worker assisted factories. */
  @Provides
  static WorkerFactory provideWorkerFactory(HiltWorkerFactory hiltWorkerFactory) {
    return hiltWorkerFactory;
  }

  @Provides
  @IntoSet
  static MessageBridge provideGamesMessageBridge(
      FeatureFlags featureFlags, GamesTracker gamesTracker) {
    return new GamesMessageBridge(featureFlags, gamesTracker);
  }
}
