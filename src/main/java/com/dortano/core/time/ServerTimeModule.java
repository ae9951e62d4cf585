package com.dortano.core.time;

import android.content.Context;
import com.dortano.core.time.repository.ServerTimeOffsetRepository;
import com.dortano.core.time.repository.ServerTimeOffsetRepositoryImpl;
import com.dortano.core.time.usecase.SyncClockUseCase;
import com.dortano.core.time.usecase.SyncClockUseCaseImpl;
import com.dortano.core.time.usecase.UpdateClockUseCase;
import com.dortano.core.time.usecase.UpdateClockUseCaseImpl;
import com.dortano.feature.localisation.repository.LocalisationProvider;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.qualifiers.ApplicationContext;
import java.time.Clock;
import javax.inject.Singleton;

/** The offset between the server's clock and the device's, kept in the time preferences file, and the clock sync that sets it. */
@Module
public final class ServerTimeModule {
    private ServerTimeModule() {
    }

    /** Singleton: the time preferences DataStore may be opened only once per file. */
    @Provides
    @Singleton
    static ServerTimeOffsetRepository provideServerTimeOffsetRepository(@ApplicationContext Context context) {
        return new ServerTimeOffsetRepositoryImpl(TimePreferences.INSTANCE.timePreferencesDataStore(context));
    }

    @Provides
    static UpdateClockUseCase provideUpdateClockUseCase(Clock clock, ServerTimeOffsetRepository serverTimeOffsetRepository) {
        return new UpdateClockUseCaseImpl(new ServerTimeOffsetCalculator(clock), serverTimeOffsetRepository);
    }

    /** The clock sync the sync worker runs: the server time comes with the localisation details. */
    @Provides
    static SyncClockUseCase provideSyncClockUseCase(LocalisationProvider localisationProvider,
            UpdateClockUseCase updateClockUseCase) {
        return new SyncClockUseCaseImpl(localisationProvider, updateClockUseCase);
    }
}
