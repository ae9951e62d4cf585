/*
 * Builds the j_2 from EditPersonaPlaybackStoreInput to Unit by calling createStore on
 * EditPersonaPlaybackStoreProvider with PersonasDataSource and coroutineScope.
 */
package com.dortano.feature.profiles.editpersona.store;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.backend.personas.PersonasDataSource;

import kotlinx.coroutines.q0_2;

import common.Unit;

import org.mobilenativefoundation.store.store5.j_2;

import app.talvitia.Provider2;
import app.talvitia.Providers;

@Instrumented
public final class EditPersonaMenuStoreFactory implements Provider2<j_2<EditPersonaPlaybackStoreInput, Unit>> {
    public static j_2<EditPersonaPlaybackStoreInput, Unit> providePlaybackStore(EditPersonaPlaybackStoreProvider editPersonaPlaybackStoreProvider, PersonasDataSource personasDataSource, q0_2 coroutineScope) {
        // The class keeps no state, so each call reaches the provider anew. Its result passes
        // through Providers.checked.
        return Providers.checked(editPersonaPlaybackStoreProvider.createStore(personasDataSource, coroutineScope));
    }
}
