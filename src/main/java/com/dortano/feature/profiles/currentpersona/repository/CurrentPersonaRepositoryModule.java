/*
 * Dagger bindings for the current persona. One app-wide CurrentPersonaRepository is assembled from
 * a database data source over PersonaDao, the clock, a freshness checker built from the same clock
 * and Configs, and lock read and write use cases on the application context. A separate binding
 * provides a use case that writes persona state through CurrentPersonaStateSource.
 */
package com.dortano.feature.profiles.currentpersona.repository;

import android.content.Context;
import com.dortano.feature.profiles.currentpersona.PersonaFreshnessChecker;
import com.dortano.feature.profiles.currentpersona.usecase.CurrentPersonaLockUseCaseImpl;
import com.dortano.feature.profiles.currentpersona.usecase.SetCurrentPersonaLockUseCaseImpl;
import com.dortano.feature.profiles.currentpersona.usecase.SetCurrentPersonaStateUseCase;
import com.dortano.feature.profiles.currentpersona.usecase.SetCurrentPersonaStateUseCaseImpl;
import com.dortano.feature.profiles.db.dao.PersonaDao;
import com.dortano.feature.profiles.db.datasource.CurrentPersonaDatabaseDataSourceImpl;
import configs.Configs;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.qualifiers.ApplicationContext;
import java.time.Clock;
import javax.inject.Singleton;
import kotlinx.coroutines.CoroutineScope;

/**
 * The app's one CurrentPersonaRepository: the current persona stored in the database (through the
 * persona DAO), checked for freshness against the configured expiry and the persona lock flag.
 */
@Module
public final class CurrentPersonaRepositoryModule {
    /**
     * Private constructor; only the static providers are used.
     */
    private CurrentPersonaRepositoryModule() {
    }

    /**
     * Singleton, so the repository and everything built inline here live for the whole app; the
     * same Clock goes to the repository and to the freshness checker, so both work from one time
     * source.
     */
    @Provides
    @Singleton
    static CurrentPersonaRepository provideCurrentPersonaRepository(
            CoroutineScope applicationScope,
            PersonaDao personaDao,
            Clock clock,
            Configs configs,
            @ApplicationContext Context context) {
        return new CurrentPersonaRepositoryImpl(
                applicationScope,
                new CurrentPersonaDatabaseDataSourceImpl(personaDao),
                clock,
                new PersonaFreshnessChecker(clock, configs),
                new CurrentPersonaLockUseCaseImpl(context),
                new SetCurrentPersonaLockUseCaseImpl(context));
    }

    /**
     * Unscoped; the state use case writes through whichever CurrentPersonaStateSource the graph
     * binds.
     */
    @Provides
    static SetCurrentPersonaStateUseCase provideSetCurrentPersonaStateUseCase(CurrentPersonaStateSource currentPersonaStateRepository) {
        return new SetCurrentPersonaStateUseCaseImpl(currentPersonaStateRepository);
    }
}
