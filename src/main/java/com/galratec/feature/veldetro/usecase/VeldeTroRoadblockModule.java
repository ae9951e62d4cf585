package com.galratec.feature.veldetro.usecase;

import com.galratec.feature.veldetro.repository.UserFlaggedState;
import app.braze.gate.DisplayStateHolder;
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

    @Provides
    static ShouldDisplayVeldeTroRoadblockUseCase provideShouldDisplayVeldeTroRoadblockUseCase(FeatureFlags featureFlags, RevalidateVeldeTroStateUseCase revalidateVeldeTroStateUseCase, WasVeldeTroShownUseCase wasVeldeTroShownUseCase, DoNotShowVeldeTroUseCase doNotShowVeldeTroUseCase, DisplayStateHolder roadblockDisplayCoordinator) {
        return new ShouldDisplayVeldeTroRoadblockUseCaseImpl(featureFlags, revalidateVeldeTroStateUseCase, wasVeldeTroShownUseCase, doNotShowVeldeTroUseCase, roadblockDisplayCoordinator);
    }

    @Provides
    static RevalidateVeldeTroStateUseCase provideRevalidateVeldeTroStateUseCase(GetAdvertisingIdTypeUseCase getAdvertisingIdUseCase, UserVeldeTroFlaggedRepository userVeldeTroFlaggedRepository, FeatureFlags featureFlags) {
        return new RevalidateVeldeTroStateUseCaseImpl(getAdvertisingIdUseCase, userVeldeTroFlaggedRepository, featureFlags);
    }

    @Provides
    static WasVeldeTroShownUseCase provideWasVeldeTroShownUseCase(UserFlaggedState userVeldeTroRoadblockUiRepository) {
        return new VeldeTroRoadblockUseCaseImpl(userVeldeTroRoadblockUiRepository);
    }

    @Provides
    static DoNotShowVeldeTroUseCase provideDoNotShowVeldeTroUseCase(UserFlaggedState userVeldeTroRoadblockUiRepository) {
        return new DoNotShowVeldeTroUseCaseImpl(userVeldeTroRoadblockUiRepository);
    }
}
