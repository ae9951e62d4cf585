/*
 * Dagger module for the channel guide's data. provideChannelsRepository builds the singleton
 * repository and every helper it needs by hand, so one repository and one polling processor serve
 * the whole component. provideDefaultChannelsInputUseCase is unscoped. It wraps the account
 * segments and the channel section in channel-specific use cases, then hands them, with the
 * content segment use cases and Configs, to the default input use case.
 */
package com.dortano.feature.channels.repository;

import app.features.FeatureFlags;
import com.dortano.core.menu.repository.MenuRepository;
import com.dortano.feature.account.usecase.AccountContentSegmentsUseCase;
import com.dortano.feature.account.usecase.GetAccountSegmentsUseCase;
import com.dortano.feature.account.usecase.GetContentSegmentsUseCase;
import com.dortano.feature.account.usecase.GetDiscoveryContentSegmentsUseCase;
import com.dortano.feature.channels.ChannelScheduleItemFinderImpl;
import com.dortano.feature.channels.polling.ChannelsPollingProcessor;
import com.dortano.feature.channels.usecase.AccountSegmentsForChannelsUseCaseImpl;
import com.dortano.feature.channels.usecase.DefaultChannelsInputUseCase;
import com.dortano.feature.channels.usecase.GetChannelSectionForChannelsUseCaseImpl;
import com.dortano.feature.channels.usecase.GetDefaultChannelsInputUseCaseImpl;
import com.dortano.feature.channels.usecase.TimeUntilChannelUseCaseImpl;
import com.dortano.feature.profiles.currentpersona.usecase.GetCurrentPersonaUseCase;
import configs.Configs;
import dagger.Module;
import dagger.Provides;
import java.time.Clock;
import javax.inject.Singleton;
import kotlinx.coroutines.CoroutineScope;
import obrador.LorbeRioRepository;
import obrador.ObraDor;
import retrofit2.Retrofit;

/**
 * The channel guide's channels and their schedule (the lorbeRio API, polled while observed) and the
 * input they are asked with (the user's segments and the channels section of the menu).
 */
@Module
public final class ChannelsRepositoryModule {
    private ChannelsRepositoryModule() {
    }

    @Provides
    @Singleton
    static ChannelsRepository provideChannelsRepository(CoroutineScope scope, Retrofit retrofit, Configs configs,
            FeatureFlags featureFlags, Clock clock) {
        // One instant provider is shared by the repository and the time filter, so both use the
        // same start instant.
        ChannelsInstantProvider channelsStartTimeProvider = new ChannelsInstantProvider(configs, featureFlags, clock);
        // One next-update use case is shared by the cache validator and the polling processor, so
        // both take their timing from the same computation over the same clock.
        TimeUntilChannelUseCaseImpl determineChannelsNextUpdateUseCase = new TimeUntilChannelUseCaseImpl(clock);
        // Retrofit builds the ObraDor API from its interface; the same Clock reaches the API
        // repository, the channels repository, the cache validator and the schedule item finder.
        return new ChannelsRepositoryImpl(scope, new LorbeRioRepository(clock, retrofit.create(ObraDor.class)),
                channelsStartTimeProvider, clock, new ChannelsCacheValidator(determineChannelsNextUpdateUseCase, clock),
                new ChannelsTimeFilter(channelsStartTimeProvider),
                new ChannelsPollingProcessor(determineChannelsNextUpdateUseCase),
                new ChannelDurationCalculator(new ChannelScheduleItemFinderImpl(clock)));
    }

    @Provides
    static DefaultChannelsInputUseCase provideDefaultChannelsInputUseCase(
            GetContentSegmentsUseCase getContentSegmentsUseCase,
            GetDiscoveryContentSegmentsUseCase getDiscoveryContentSegmentsUseCase,
            AccountContentSegmentsUseCase getPlayOutContentSegmentsUseCase, GetAccountSegmentsUseCase getAccountSegmentsUseCase,
            GetCurrentPersonaUseCase getCurrentPersonaUseCase, MenuRepository menuRepository, FeatureFlags featureFlags,
            Configs configs) {
        // The content and discovery segment use cases go in unwrapped, while the account segments
        // use case and the persona and menu reads are first wrapped together with the feature
        // flags.
        return new GetDefaultChannelsInputUseCaseImpl(getContentSegmentsUseCase, getDiscoveryContentSegmentsUseCase,
                getPlayOutContentSegmentsUseCase, new AccountSegmentsForChannelsUseCaseImpl(getAccountSegmentsUseCase, featureFlags),
                new GetChannelSectionForChannelsUseCaseImpl(getCurrentPersonaUseCase, menuRepository, featureFlags), configs);
    }
}
