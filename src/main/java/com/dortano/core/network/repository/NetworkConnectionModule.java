/*
 * Builds the connection repository by hand rather than from separate bindings. An observing
 * strategy gets the ConnectivityManager, a state classifier, a lost-network classifier, a
 * capabilities state builder, a stash and a socket proxy validator. The repository joins that
 * strategy with the app lifecycle source and the dispatchers. The use case binding below reads
 * that same singleton repository.
 */
package com.dortano.core.network.repository;

import android.content.Context;

import app.network.ConnectionTypeClassifier;
import app.network.ConnectionTypeClassifierImpl;
import app.network.LostNetworkClassifierImpl;
import app.network.NetworkSpeedClassifier;
import app.network.NetworkSpeedClassifierImpl;
import app.network.NetworkStateClassifierImpl;
import app.network.SettingsAirplaneModeChecker;

import capabilities.NetworkCapabilitiesStateBuilder;
import capabilities.NetworkStash;

import com.dortano.core.coroutines.DispatcherProvider;
import com.dortano.core.lifecycle.app.AppLifecycleStateSource;
import com.dortano.core.network.connectivity.ConnectivityManagerProvider2;
import com.dortano.core.network.connectivity.NetworkObservingStrategyImpl;
import com.dortano.core.network.connectivity.SocketProxyValidator;
import com.dortano.core.network.usecase.IsNetworkConnectedUnconditionalUseCaseImpl;
import com.dortano.core.network.usecase.IsNetworkReconnectedDebounceUseCase;

import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.qualifiers.ApplicationContext;

import javax.inject.Singleton;

/**
 * The application's view of network connectivity: the default network observed through the
 * platform ConnectivityManager, classified into connection states and shared by every caller.
 */
@Module
public final class NetworkConnectionModule {
  private NetworkConnectionModule() {
  }

  /** Singleton: one shared upstream observer serves every collector. */
  @Provides
  @Singleton
  static NetworkConnectionRepository provideNetworkConnectionRepository(
      @ApplicationContext Context context,
      AppLifecycleStateSource appLifecycle,
      DispatcherProvider dispatcherProvider) {
    // One type classifier and one speed classifier are shared by the state and lost-network
    // classifiers, so appearing and lost networks are classified by the same instances.
    ConnectionTypeClassifier connectionTypeClassifier = new ConnectionTypeClassifierImpl();
    NetworkSpeedClassifier speedClassifier = new NetworkSpeedClassifierImpl();
    // Made inline rather than bound, so the repository is the only holder of this strategy; the
    // lost-network classifier also gets a settings airplane-mode checker on the application
    // context.
    NetworkObservingStrategyImpl strategy = new NetworkObservingStrategyImpl(
        ConnectivityManagerProvider2.provideConnectivityManager(context),
        new NetworkStateClassifierImpl(connectionTypeClassifier, speedClassifier),
        new LostNetworkClassifierImpl(
            connectionTypeClassifier, speedClassifier, new SettingsAirplaneModeChecker(context)),
        new NetworkCapabilitiesStateBuilder(),
        new NetworkStash(),
        new SocketProxyValidator());
    return new NetworkConnectionRepositoryImpl(appLifecycle, strategy, dispatcherProvider);
  }

  /** Whether the device is connected now, read from the shared connection repository. */
  @Provides
  static IsNetworkReconnectedDebounceUseCase provideIsNetworkReconnectedDebounceUseCase(
      NetworkConnectionRepository repository) {
    // The reconnect-debounce type is served by the unconditional connected-check implementation;
    // the A/B store in AbTestingModule receives this binding.
    return new IsNetworkConnectedUnconditionalUseCaseImpl(repository);
  }
}
