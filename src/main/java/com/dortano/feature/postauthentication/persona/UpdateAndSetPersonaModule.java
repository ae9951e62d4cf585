/*
 * Dagger module that builds UpdateAndSetPersona from a coroutine scope, dispatchers, the persona
 * switch, the getter and setter for the current persona state, a fresh persona fetch and the
 * network check. The provider is unscoped, so each injection gets a new instance. The scope comes
 * from the graph's unqualified CoroutineScope binding.
 */
package com.dortano.feature.postauthentication.persona;

import com.dortano.core.coroutines.DispatcherProvider;
import com.dortano.core.network.usecase.IsNetworkConnectedUseCase;
import com.dortano.feature.profiles.currentpersona.usecase.GetCurrentPersonaStateUseCase;
import com.dortano.feature.profiles.currentpersona.usecase.SetCurrentPersonaStateUseCase;
import com.dortano.feature.profiles.currentpersona.usecase.SwitchPersonaUseCase;
import com.dortano.feature.profiles.persona.usecase.GetPersonaResultUseCase;

import dagger.Module;
import dagger.Provides;

import kotlinx.coroutines.CoroutineScope;

/** The update and set of the current persona that the post-authentication persona worker runs. */
@Module
public final class UpdateAndSetPersonaModule {
    private UpdateAndSetPersonaModule() {
    }

    @Provides
    static UpdateAndSetPersona provideUpdateAndSetPersona(CoroutineScope scope, DispatcherProvider dispatcherProvider,
            SwitchPersonaUseCase setCurrentPersonaUseCase, GetCurrentPersonaStateUseCase getCurrentPersonaStateUseCase,
            SetCurrentPersonaStateUseCase setCurrentPersonaStateUseCase,
            GetPersonaResultUseCase getFreshEditingPersonaUseCase, IsNetworkConnectedUseCase isNetworkConnectedUseCase) {
        // Arguments follow the declaration order. SwitchPersonaUseCase is passed as
        // setCurrentPersonaUseCase and GetPersonaResultUseCase as getFreshEditingPersonaUseCase,
        // so match the constructor order when adding a dependency.
        return new UpdateAndSetPersona(scope, dispatcherProvider, setCurrentPersonaUseCase,
                getCurrentPersonaStateUseCase, setCurrentPersonaStateUseCase, getFreshEditingPersonaUseCase,
                isNetworkConnectedUseCase);
    }
}
