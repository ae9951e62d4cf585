package com.dortano.feature.channels.usecase;

import com.dortano.feature.channels.repository.SelectChannelEventRepository;
import com.dortano.feature.channels.repository.SelectChannelEventRepositoryImpl;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

/**
 * The channel a link asks the channels screen to select: the latest request is held once for the
 * process, so the one published is the one the screen reads.
 */
@Module
public final class SelectChannelEventModule {
    private SelectChannelEventModule() {
    }

    @Provides
    @Singleton
    static SelectChannelEventRepository provideSelectChannelEventRepository() {
        return new SelectChannelEventRepositoryImpl();
    }

    @Provides
    static SelectChannelEventUseCase provideSelectChannelEventUseCase(
            SelectChannelEventRepository selectChannelEventRepository) {
        return new SelectChannelEventUseCaseImpl(selectChannelEventRepository);
    }
}
