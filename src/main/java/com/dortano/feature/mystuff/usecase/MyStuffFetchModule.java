/*
 * Provides two separate ways to read My Stuff. GetFreshMyStuffUseCaseImpl asks the personalised
 * rail repository for the rail, using the failover check and a rail input factory given the
 * discovery segments, GetBelnoVan and the onboarding check. FetchMyStuffUseCaseImpl instead reads
 * a widget through DefaultMyStuffRepository, whose store decodes BingeIndexSetter and maps it with
 * toWidgetModel. Nothing here is scoped.
 */
package com.dortano.feature.mystuff.usecase;

import configs.Configs;
import com.dortano.core.widget.store.WidgetStoreFactory2;
import com.dortano.feature.abtesting.usecase.GetBelnoVan;
import com.dortano.feature.account.usecase.GetDiscoveryContentSegmentsUseCase;
import com.dortano.feature.collections.models.GetMyStuffRailInputFactory;
import com.dortano.feature.collections.models.GetMyStuffRailInputFactoryImpl;
import com.dortano.feature.collections.repository.PersonalisedRailRepository;
import com.dortano.feature.mystuff.repository.DefaultMyStuffRepository;
import com.dortano.feature.profiles.currentpersona.usecase.IsCurrentUserOnboardOngoingUseCase;
import com.dortano.feature.profiles.persona.usecase.IsFailoverUseCase;

import dagger.Module;
import dagger.Provides;
import dto.BingeIndexSetter;
import mapper.MyStuffWidgetMappingsKt;

/**
 * The fresh fetch of the my stuff rail that the bootstrap's my stuff prefetch worker runs, and the
 * empty My Stuff widget (its store keyed by the configured widget page).
 */
@Module
public final class MyStuffFetchModule {
    private MyStuffFetchModule() {
    }

    @Provides
    static GetFreshMyStuffUseCase provideGetFreshMyStuffUseCase(IsFailoverUseCase isFailoverUseCase,
            GetMyStuffRailInputFactory getMyStuffRailInputFactory,
            PersonalisedRailRepository personalisedRailRepository) {
        // Takes the same three inputs as GetMyStuffUseCaseImpl in MyStuffEditModule, and the rail
        // input factory bound below is the one both receive.
        return new GetFreshMyStuffUseCaseImpl(isFailoverUseCase, getMyStuffRailInputFactory, personalisedRailRepository);
    }

    /** The rail's request: the user's discovery segments, onboarding state and A/B experiments. */
    @Provides
    static GetMyStuffRailInputFactory provideGetMyStuffRailInputFactory(
            GetDiscoveryContentSegmentsUseCase getDiscoveryContentSegmentsUseCase, GetBelnoVan getBelnoVan,
            IsCurrentUserOnboardOngoingUseCase isCurrentUserOnboardingOngoingUseCase) {
        return new GetMyStuffRailInputFactoryImpl(getDiscoveryContentSegmentsUseCase, getBelnoVan,
                isCurrentUserOnboardingOngoingUseCase);
    }

    @Provides
    static FetchMyStuffUseCase provideFetchMyStuffUseCase(WidgetStoreFactory2 widgetStoreFactory, Configs configs) {
        // The false argument is the store's persist flag, so the fetched widget is not persisted;
        // the configs go to the repository, not to the store.
        return new FetchMyStuffUseCaseImpl(new DefaultMyStuffRepository(
                widgetStoreFactory.create(BingeIndexSetter.Companion.serializer(),
                        MyStuffWidgetMappingsKt::toWidgetModel, false),
                configs));
    }
}
