/*
 * Builds the j_2 from EditPersonaAccessibilityStoreInput to Unit by handing PersonasDataSource and
 * coroutineScope to EditPersonaAccessibilityStoreModule.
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
public final class EditPersonaStoreFactory implements Provider2<j_2<EditPersonaAccessibilityStoreInput, Unit>> {
    public static j_2<EditPersonaAccessibilityStoreInput, Unit> provideEditPersonaAccessibilityStore(EditPersonaAccessibilityStoreModule editPersonaAccessibilityStoreModule, PersonasDataSource personasDataSource, q0_2 coroutineScope) {
        // This is a static method with no stored state, so each call reaches the module again. The
        // module's result passes through Providers.checked before it is returned.
        return Providers.checked(editPersonaAccessibilityStoreModule.provideEditPersonaAccessibilityStore(personasDataSource, coroutineScope));
    }
}
