/*
 * Binds five persona stores as @Singleton, so each is built once per component and shared by every
 * injector, along with the current-persona database source. Each store is built by a separate
 * builder object, and all five share the injected CoroutineScope and the remote
 * PersonasDataSource. Every store except the delete store also reads the local
 * PersonasDatabaseDataSource. The current-persona source provided at the end is itself an input to
 * the all-personas and create stores.
 */
package com.dortano.feature.profiles.persona.store;

import app.features.FeatureFlags;
import app.profile.settings.Persona;
import app.profile.settings.PersonaSettings;
import com.dortano.backend.personas.PersonasDataSource;
import com.dortano.core.network.usecase.IsNetworkConnectedUseCase;
import com.dortano.feature.profiles.db.dao.PersonaDao;
import com.dortano.feature.profiles.db.datasource.CurrentPersonaDatabaseDataSource;
import com.dortano.feature.profiles.db.datasource.CurrentPersonaDatabaseDataSourceImpl;
import com.dortano.feature.profiles.db.datasource.PersonasDatabaseDataSource;
import configs.Configs;
import dagger.Module;
import dagger.Provides;
import javax.inject.Singleton;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import org.mobilenativefoundation.store.store5.Store;

/**
 * The persona stores PersonaRepositoryImpl reads: all personas, create, delete, editing and select-with-PIN (one store
 * each), and the current persona's database source they read.
 */
@Module
public final class PersonaStoresModule {
    /**
     * Never instantiated, because every provider is static.
     */
    private PersonaStoresModule() {
    }

    @Provides
    @Singleton
    static Store<AllPersonasStoreInput, PersonaSettings> provideAllPersonasStore(
            PersonasDatabaseDataSource personasDatabaseDataSource,
            CurrentPersonaDatabaseDataSource currentPersonaDatabaseDataSource,
            PersonasDataSource personasDataSource, IsNetworkConnectedUseCase isNetworkConnectedUseCase,
            Configs configs, FeatureFlags featureFlags, CoroutineScope scope) {
        return new AllPersonasStoreModule().provideAllPersonasStore(personasDatabaseDataSource,
                currentPersonaDatabaseDataSource, personasDataSource, isNetworkConnectedUseCase, configs, featureFlags,
                scope);
    }

    @Provides
    @Singleton
    static Store<CreatePersonaStoreInput, PersonaSettings> provideCreatePersonaStore(
            PersonasDatabaseDataSource personasDatabaseDataSource,
            CurrentPersonaDatabaseDataSource currentPersonaDatabaseDataSource,
            PersonasDataSource personasDataSource, CoroutineScope scope) {
        // The create store reads the current-persona source as well as both persona sources.
        return new CreatePersonaStoreModule().provideCreatePersonaStore(personasDatabaseDataSource,
                currentPersonaDatabaseDataSource, personasDataSource, scope);
    }

    @Provides
    @Singleton
    static Store<DeletePersonaStoreInput, Unit> provideDeletePersonaStore(PersonasDataSource personasDataSource,
            CoroutineScope scope) {
        // The delete store comes from the builder method named provideAllPersonasStore on
        // DeletePersonaStoreModule. Its value type is Unit, so a read yields no data.
        return new DeletePersonaStoreModule().provideAllPersonasStore(personasDataSource, scope);
    }

    @Provides
    @Singleton
    static Store<GetEditingPersonaStoreInput, Persona> provideGetEditingPersonaStore(
            PersonasDatabaseDataSource personasDatabaseDataSource, PersonasDataSource personasDataSource,
            CoroutineScope scope) {
        // The editing store comes from the builder method named
        // provideGetPersonaWithSkipValidationStore.
        return new GetEditingPersonaStoreModule().provideGetPersonaWithSkipValidationStore(personasDatabaseDataSource,
                personasDataSource, scope);
    }

    @Provides
    @Singleton
    static Store<GetPersonaForSelectStoreInput, Persona> provideGetPersonaForSelectStore(
            PersonasDatabaseDataSource personasDatabaseDataSource, PersonasDataSource personasDataSource,
            CoroutineScope scope) {
        // The select store is built by PersonaStoreModule.createPersonaStore, and PersonasModule
        // passes it to PersonaRepositoryImpl.
        return new PersonaStoreModule().createPersonaStore(personasDatabaseDataSource, personasDataSource, scope);
    }

    /**
     * Unscoped, so each request wraps the injected PersonaDao in a new
     * CurrentPersonaDatabaseDataSourceImpl. As a result, the all-personas and create stores each
     * hold their own wrapper.
     */
    @Provides
    static CurrentPersonaDatabaseDataSource provideCurrentPersonaDatabaseDataSource(PersonaDao personaDao) {
        return new CurrentPersonaDatabaseDataSourceImpl(personaDao);
    }
}
