package com.galratec.feature.veldetro.usecase;

import app.features.FeatureFlags;
import com.dortano.core.coroutines.DispatcherProvider;
import com.dortano.feature.advertising.usecase.GetAdvertisingIdTypeUseCase;
import com.galratec.feature.veldetro.repository.UserVeldeTroFlaggedRepository;
import dagger.Module;
import dagger.Provides;
import kotlinx.coroutines.CoroutineScope;

/** Binds the VeldeTro (account sharing) state sync that the start-up screen runs. */
@Module
public final class VeldeTroRoadblockModule {
    private VeldeTroRoadblockModule() {
    }

    @Provides
    static VeldeTroRoadblockUseCase provideVeldeTroRoadblockUseCase(CoroutineScope scope,
            UserVeldeTroFlaggedRepository userVeldeTroFlaggedRepository,
            GetAdvertisingIdTypeUseCase getAdvertisingIdUseCase, FeatureFlags featureFlags,
            DispatcherProvider dispatcherProvider) {
        return new SyncVeldeTroStateUseCaseImpl(scope, userVeldeTroFlaggedRepository, getAdvertisingIdUseCase,
                featureFlags, dispatcherProvider);
    }
}
