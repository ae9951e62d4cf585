/*
 * Assembles the persona layer around one @Singleton PersonaRepository, which combines the personas
 * database source, the five persona stores and a shared error receiver. The use cases provided
 * here are unscoped, and most of them pair that repository with CurrentPersonaRepository. The
 * profile list also observes authentication state. The lock use case needs only a Context. The
 * database source is built from the DAO that the app Database exposes as profileSettingsDao.
 */
package com.dortano.feature.profiles.persona.usecase;

import android.content.Context;
import app.profile.settings.Persona;
import app.profile.settings.PersonaSettings;
import com.dortano.feature.account.usecase.ObserveIsUserAuthenticatedUseCase;
import com.dortano.feature.profiles.currentpersona.repository.CurrentPersonaRepository;
import com.dortano.feature.profiles.currentpersona.usecase.SetCurrentPersonaLockUseCase;
import com.dortano.feature.profiles.currentpersona.usecase.SetCurrentPersonaLockUseCaseImpl;
import com.dortano.feature.profiles.db.dao.PersonasDao;
import com.dortano.feature.profiles.db.datasource.PersonasDatabaseDataSource;
import com.dortano.feature.profiles.db.datasource.PersonasDatabaseDataSourceImpl;
import com.dortano.feature.profiles.persona.repository.AllPersonasErrorReceiver;
import com.dortano.feature.profiles.persona.repository.PersonaRepository;
import com.dortano.feature.profiles.persona.repository.PersonaRepositoryImpl;
import com.dortano.feature.profiles.persona.store.AllPersonasStoreInput;
import com.dortano.feature.profiles.persona.store.CreatePersonaStoreInput;
import com.dortano.feature.profiles.persona.store.DeletePersonaStoreInput;
import com.dortano.feature.profiles.persona.store.GetEditingPersonaStoreInput;
import com.dortano.feature.profiles.persona.store.GetPersonaForSelectStoreInput;
import com.dortano.persistence.database.Database;
import dagger.hilt.android.qualifiers.ApplicationContext;
import dagger.Module;
import dagger.Provides;
import javax.inject.Singleton;
import kotlin.Unit;
import org.mobilenativefoundation.store.store5.Store;

/** The personas: their repository, clearing them on sign-out and the first-time-setup check. */
@Module
public final class PersonasModule {
    /**
     * Private, and every provider is static, so Dagger never instantiates the module.
     */
    private PersonasModule() {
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

    /**
     * Being a singleton, the repository is shared by every use case, so they all see the same
     * stores and the same error receiver. Each Store parameter must match a key type and value
     * type bound in PersonaStoresModule, or Dagger fails the build with a missing binding.
     */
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

    @Provides
    static GetProfilesUseCase provideGetProfilesUseCase(PersonaRepository personaRepository,
            CurrentPersonaRepository currentPersonaRepository,
            ObserveIsUserAuthenticatedUseCase observeIsUserAuthenticatedUseCase) {
        // GetProfilesUseCase is bound to GetAllPersonasUseCaseImpl, which adds the authentication
        // flow to the two repositories.
        return new GetAllPersonasUseCaseImpl(personaRepository, currentPersonaRepository,
                observeIsUserAuthenticatedUseCase);
    }

    @Provides
    static IsFailoverUseCase provideIsFailoverUseCase(CurrentPersonaRepository currentPersonaRepository,
            PersonaRepository personaRepository) {
        // The failover check reads both repositories, like the first-time-setup check above.
        return new IsFailoverUseCaseImpl(currentPersonaRepository, personaRepository);
    }

    /**
     * Unscoped, so each injector gets a new wrapper over the DAO. PersonaStoresModule's stores and
     * the repository here each receive one.
     */
    @Provides
    static PersonasDatabaseDataSource providePersonasDatabaseDataSource(PersonasDao personasDao) {
        return new PersonasDatabaseDataSourceImpl(personasDao);
    }

    /** One for the process: the persona list's errors go through its one channel to whoever collects them. */
    @Provides
    @Singleton
    static AllPersonasErrorReceiver provideAllPersonasErrorReceiver() {
        // Built with no inputs, so nothing is fed into the channel when it is constructed.
        return new AllPersonasErrorReceiver();
    }

    @Provides
    static SetCurrentPersonaLockUseCase provideSetCurrentPersonaLockUseCase(@ApplicationContext Context context) {
        // The @ApplicationContext qualifier supplies the application Context, which lives as long
        // as the process rather than one screen.
        return new SetCurrentPersonaLockUseCaseImpl(context);
    }

    @Provides
    static PersonasDao providePersonasDao(Database database) {
        // The DAO the database names profileSettingsDao is the one typed PersonasDao here.
        return database.profileSettingsDao();
    }
}
