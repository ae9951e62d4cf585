package com.dortano.feature.profiles.persona.usecase;

import app.profile.settings.Persona;
import app.profile.settings.PersonaSettings;
import com.dortano.feature.profiles.currentpersona.repository.CurrentPersonaRepository;
import com.dortano.feature.profiles.db.datasource.PersonasDatabaseDataSource;
import com.dortano.feature.profiles.persona.repository.AllPersonasErrorReceiver;
import com.dortano.feature.profiles.persona.repository.PersonaRepository;
import com.dortano.feature.profiles.persona.repository.PersonaRepositoryImpl;
import com.dortano.feature.profiles.persona.store.AllPersonasStoreInput;
import com.dortano.feature.profiles.persona.store.CreatePersonaStoreInput;
import com.dortano.feature.profiles.persona.store.DeletePersonaStoreInput;
import com.dortano.feature.profiles.persona.store.GetEditingPersonaStoreInput;
import com.dortano.feature.profiles.persona.store.GetPersonaForSelectStoreInput;
import dagger.Module;
import dagger.Provides;
import javax.inject.Singleton;
import kotlin.Unit;
import org.mobilenativefoundation.store.store5.Store;

/** The personas: their repository, clearing them on sign-out and the first-time-setup check. */
@Module
public final class PersonaUseCaseModule {
    private PersonaUseCaseModule() {
    }

    @Provides
    static ClearPersonasUseCase provideClearPersonasUseCase(PersonaRepository personaRepository,
            CurrentPersonaRepository currentPersonaRepository) {
        return new ClearPersonasUseCaseImpl(personaRepository, currentPersonaRepository);
    }

    @Provides
    static IsFirstTimeSetupUseCase provideIsFirstTimeSetupUseCase(CurrentPersonaRepository currentPersonaRepository,
            PersonaRepository personaRepository) {
        return new IsFirstTimeSetupUseCaseImpl(currentPersonaRepository, personaRepository);
    }

    @Provides
    @Singleton
    static PersonaRepository providePersonaRepository(PersonasDatabaseDataSource personasDatabaseDataSource,
            Store<AllPersonasStoreInput, PersonaSettings> allPersonasStore,
            Store<GetEditingPersonaStoreInput, Persona> getEditingPersonaStore,
            Store<DeletePersonaStoreInput, Unit> deletePersonaStore,
            Store<GetPersonaForSelectStoreInput, Persona> getPersonaForSelectStore,
            Store<CreatePersonaStoreInput, PersonaSettings> createPersonaStore,
            AllPersonasErrorReceiver allPersonasErrorReceiver) {
        return new PersonaRepositoryImpl(personasDatabaseDataSource, allPersonasStore, getEditingPersonaStore,
                deletePersonaStore, getPersonaForSelectStore, createPersonaStore, allPersonasErrorReceiver);
    }
}
