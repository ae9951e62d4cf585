package com.dortano.feature.bellero.usecase;

import app.features.FeatureFlags;
import com.dortano.feature.bellero.repository.BelleRoRepository;

import dagger.Module;
import dagger.Provides;

/** The fresh fetch of the rating logos that the rating logo's update worker runs. */
@Module
public final class BelleRoUseCaseModule {
    private BelleRoUseCaseModule() {
    }

    @Provides
    static FetchFreshBelleRoUseCase provideFetchFreshBelleRoUseCase(BelleRoRepository repository,
            FeatureFlags featureFlags) {
        return new FetchFreshBelleRoUseCaseImpl(repository, featureFlags);
    }
}
