/*
 * Dagger module for the continue-watching fetch. The fetch use case needs a rail input factory,
 * which the second provider builds from the content segments, GetBelnoVan and onboarding-state use
 * cases. Resolving the use case therefore resolves that factory first.
 */
package com.dortano.feature.continuewatching.usecase;

import com.dortano.feature.abtesting.usecase.GetBelnoVan;
import com.dortano.feature.account.usecase.GetDiscoveryContentSegmentsUseCase;
import com.dortano.feature.collections.models.GetContinueWatchingRailInputFactory;
import com.dortano.feature.collections.models.GetContinueWatchingRailInputFactoryImpl;
import com.dortano.feature.collections.repository.PersonalisedRailRepository;
import com.dortano.feature.profiles.currentpersona.usecase.IsCurrentUserOnboardOngoingUseCase;
import com.dortano.feature.profiles.persona.usecase.IsFailoverUseCase;

import dagger.Module;
import dagger.Provides;

/** The fresh fetch of the continue watching rail that the bootstrap's prefetch workers run. */
@Module
public final class ContinueWatchingFetchModule {
    /**
     * Static providers only, so the module is never instantiated.
     */
    private ContinueWatchingFetchModule() {
    }

    /**
     * Unscoped: each request builds a new impl around the failover check, the input factory and
     * the repository.
     */
    @Provides
    static FetchContinueWatchingUseCase provideFetchContinueWatchingUseCase(IsFailoverUseCase isFailoverUseCase,
            GetContinueWatchingRailInputFactory getContinueWatchingRailInputFactory,
            PersonalisedRailRepository personalisedRailRepository) {
        return new FetchContinueWatchingUseCaseImpl(isFailoverUseCase, getContinueWatchingRailInputFactory,
                personalisedRailRepository);
    }

    /**
     * This factory can also be injected on its own; here it is the input factory handed to the
     * fetch use case above.
     */
    @Provides
    static GetContinueWatchingRailInputFactory provideGetContinueWatchingRailInputFactory(
            GetDiscoveryContentSegmentsUseCase getDiscoveryContentSegmentsUseCase, GetBelnoVan getBelnoVan,
            IsCurrentUserOnboardOngoingUseCase isCurrentUserOnboardingOngoingUseCase) {
        return new GetContinueWatchingRailInputFactoryImpl(getDiscoveryContentSegmentsUseCase, getBelnoVan,
                isCurrentUserOnboardingOngoingUseCase);
    }
}
