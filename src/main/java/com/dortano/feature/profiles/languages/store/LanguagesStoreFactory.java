/*
 * Builds the j_2 that maps a LanguageStoreKey to a list of Language values by forwarding
 * PersonasDataSource and coroutineScope to LanguageStoreModule.
 */
package com.dortano.feature.profiles.languages.store;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.backend.personas.PersonasDataSource;

import java.util.List;

import kotlinx.coroutines.q0_2;

import app.language2.Language;

import org.mobilenativefoundation.store.store5.j_2;

import app.talvitia.Provider2;
import app.talvitia.Providers;

@Instrumented
public final class LanguagesStoreFactory implements Provider2<j_2<LanguageStoreKey, List<Language>>> {
    public static j_2<LanguageStoreKey, List<Language>> provideLanguageStore(LanguageStoreModule languageStoreModule, PersonasDataSource personasDataSource, q0_2 coroutineScope) {
        // The class holds no state, so each call reaches the module anew. Its result passes
        // through Providers.checked.
        return Providers.checked(languageStoreModule.provideLanguageStore(personasDataSource, coroutineScope));
    }
}
