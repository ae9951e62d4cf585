package com.dortano.feature.channels.usecase;

import com.dortano.feature.channels.repository.ShouldPlayRepositoryImpl;
import com.dortano.feature.channels.repository.ShouldPlayRepository;
import dagger.Module;
import dagger.Provides;

/**
 * Whether the channels tab should start playing when it is opened.
 */
@Module
public final class ShouldPlayChannelModule {
    private ShouldPlayChannelModule() {
    }

    @Provides
    static ShouldPlayChannelUseCase provideShouldPlayChannelUseCase(ShouldPlayRepository shouldPlayChannelRepository) {
        return new ShouldPlayChannelUseCaseImpl(shouldPlayChannelRepository);
    }

    @Provides
    static ShouldPlayRepository provideShouldPlayRepository() {
        return new ShouldPlayRepositoryImpl();
    }
}
