/*
 * Builds the j_2 from EditPersonaDataCaptureStoreInput to Unit by forwarding PersonasDataSource
 * and coroutineScope to EditPersonaDataCaptureStoreModule.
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
public final class EditPersonaGroupStoreFactory implements Provider2<j_2<EditPersonaDataCaptureStoreInput, Unit>> {
    public static j_2<EditPersonaDataCaptureStoreInput, Unit> provideEditPersonaDataCaptureStore(EditPersonaDataCaptureStoreModule editPersonaDataCaptureStoreModule, PersonasDataSource personasDataSource, q0_2 coroutineScope) {
        // The class holds no fields, so each call asks the module afresh. Its result passes
        // through Providers.checked before it is returned.
        return Providers.checked(editPersonaDataCaptureStoreModule.provideEditPersonaDataCaptureStore(personasDataSource, coroutineScope));
    }
}
