/*
 * Dagger module that binds the token-deleting use case over the graph's OvpTokenRepository; it is
 * unscoped, so each injection point gets a new instance.
 */
package com.dortano.feature.ovp.usecase;

import com.dortano.feature.ovp.repository.OvpTokenRepository;
import dagger.Module;
import dagger.Provides;

/** Deletes the stored OVP token (sign-out). */
@Module
public final class OvpTokenUseCaseModule {
    private OvpTokenUseCaseModule() {
    }

    @Provides
    static DeleteOvpTokenUseCase provideDeleteOvpTokenUseCase(OvpTokenRepository repository) {
        return new DeleteOvpTokenUseCaseImpl(repository);
    }
}
