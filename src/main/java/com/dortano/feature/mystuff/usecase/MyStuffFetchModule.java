package com.dortano.feature.mystuff.usecase;

import com.dortano.feature.collections.models.GetMyStuffRailInputFactory;
import com.dortano.feature.collections.repository.PersonalisedRailRepository;
import com.dortano.feature.profiles.persona.usecase.IsFailoverUseCase;

import dagger.Module;
import dagger.Provides;

/** The fresh fetch of the my stuff rail that the bootstrap's my stuff prefetch worker runs. */
@Module
public final class MyStuffFetchModule {
    private MyStuffFetchModule() {
    }

    @Provides
    static GetFreshMyStuffUseCase provideGetFreshMyStuffUseCase(IsFailoverUseCase isFailoverUseCase,
            GetMyStuffRailInputFactory getMyStuffRailInputFactory,
            PersonalisedRailRepository personalisedRailRepository) {
        return new GetFreshMyStuffUseCaseImpl(isFailoverUseCase, getMyStuffRailInputFactory, personalisedRailRepository);
    }
}
