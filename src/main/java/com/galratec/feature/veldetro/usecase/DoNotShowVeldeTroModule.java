package com.galratec.feature.veldetro.usecase;

import com.galratec.feature.veldetro.repository.UserFlaggedState;
import com.galratec.feature.veldetro.repository.UserFlaggedStateImpl;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

/**
 * Whether the VeldeTro roadblock is to be left unshown: the in-memory flag is one for the process,
 * so whoever marks it and whoever reads it share it.
 */
@Module
public final class DoNotShowVeldeTroModule {
    private DoNotShowVeldeTroModule() {
    }

    @Provides
    @Singleton
    static UserFlaggedState provideUserFlaggedState() {
        return new UserFlaggedStateImpl();
    }

    @Provides
    static DoNotShowVeldeTroUseCase provideDoNotShowVeldeTroUseCase(UserFlaggedState userFlaggedState) {
        return new DoNotShowVeldeTroUseCaseImpl(userFlaggedState);
    }
}
