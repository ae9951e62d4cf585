/*
 * Binds the deeplink persona checks for injection: a validity check built on the current-persona
 * lookup, a failover guard built on the failover use case, and a persona router with no
 * dependencies. None of the bindings is scoped, so each injection gets a new instance.
 */
package com.galratec.feature.deeplink.impl;

import com.dortano.feature.profiles.currentpersona.usecase.GetCurrentPersonaUseCase;
import com.dortano.feature.profiles.persona.usecase.IsFailoverUseCase;
import dagger.Module;
import dagger.Provides;
import deeplink.failover.DeeplinkFailoverGuard;
import deeplink.failover.DeeplinkFailoverGuardImpl;
import deeplink.route.PersonaRouter;
import deeplink.IsCurrentPersonaValidForDeeplinkUseCase;

/** Start-up's deeplink checks on the persona: whether it may open the deeplink, failover, and the persona's route. */
@Module
public final class DeeplinkPersonaModule {
    private DeeplinkPersonaModule() {
    }

    @Provides
    static IsCurrentPersonaValidForDeeplinkUseCase provideIsCurrentPersonaValidForDeeplinkUseCase(
            GetCurrentPersonaUseCase getCurrentPersonaUseCase) {
        return new IsCurrentPersonaValidForDeeplinkUseCaseImpl(getCurrentPersonaUseCase);
    }

    @Provides
    static DeeplinkFailoverGuard provideDeeplinkFailoverGuard(IsFailoverUseCase isFailoverUseCase) {
        return new DeeplinkFailoverGuardImpl(isFailoverUseCase);
    }

    @Provides
    static PersonaRouter providePersonaRouter() {
        // The router takes no injected dependencies, so it is built directly.
        return new PersonaRouter();
    }
}
