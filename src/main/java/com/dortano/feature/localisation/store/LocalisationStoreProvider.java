/*
 * Supplies the localisation store, keyed by GetLocalisationInput with Localisation values, by
 * passing nine dependencies to LocalisationStoreModule.provideLocalisationStore in the order they
 * are received.
 */
package com.dortano.feature.localisation.store;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.backend.localisation.LocalisationNetworkDataSource;
import com.dortano.core.network.usecase.IsNetworkReconnectedDebounceUseCase;
import com.dortano.core.time.usecase.UpdateClockUseCase;
import com.dortano.feature.localisation.repository.LocalisationChangeRepository;
import com.dortano.feature.localisation.usecase.TrackTerritoryUseCase;

import dagger.internal.Preconditions;

import kotlinx.coroutines.q0_2;

import app.localisation.Localisation;

import org.mobilenativefoundation.store.store5.j_2;

@Instrumented
public final class LocalisationStoreProvider implements zm0.c_2<j_2<GetLocalisationInput, Localisation>> {
    /**
     * Every parameter after the module instance is forwarded one to one in the same order, so
     * adding or reordering a module parameter means changing this signature and the call together.
     */
    public static j_2<GetLocalisationInput, Localisation> provideStore(LocalisationStoreModule instance, q0_2 coroutineScope, LocalisationStore localisationStore, LocalisationCacheTtl localisationCacheTtl, TrackTerritoryUseCase trackTerritoryUseCase, UpdateClockUseCase updateClockUseCase, LocalisationChangeRepository localisationChangeRepository, IsNetworkReconnectedDebounceUseCase isNetworkReconnectedDebounceUseCase, LocalisationResolver localisationResolver, LocalisationNetworkDataSource localisationNetworkDataSource) {
        // A null store from the module throws NullPointerException instead of being returned.
        return Preconditions.checkNotNullFromProvides(instance.provideLocalisationStore(coroutineScope, localisationStore, localisationCacheTtl, trackTerritoryUseCase, updateClockUseCase, localisationChangeRepository, isNetworkReconnectedDebounceUseCase, localisationResolver, localisationNetworkDataSource));
    }
}
