/*
 * Builds the opt-out use case over the sports consent repository. The provider is unscoped, so
 * each injection gets a new SportsConsentOptOutUseCaseImpl.
 */
package com.galratec.feature.sportsconsent.usecase;

import com.galratec.feature.sportsconsent.SportsConsentRepository;
import dagger.Module;
import dagger.Provides;

/** Resets the session's sports consent (sign-out). */
@Module
public final class SportsConsentOptOutModule {
    private SportsConsentOptOutModule() {
    }

    @Provides
    static SportsConsentOptOutUseCase provideSportsConsentOptOutUseCase(
            SportsConsentRepository sportsConsentRepository) {
        return new SportsConsentOptOutUseCaseImpl(sportsConsentRepository);
    }
}
