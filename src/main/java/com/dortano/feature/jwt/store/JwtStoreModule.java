package com.dortano.feature.jwt.store;

import com.dortano.feature.jwt.IsJwtExpiredUseCase;
import dagger.Module;
import dagger.Provides;
import javax.inject.Singleton;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.serialization.json.Json;
import org.mobilenativefoundation.store.store5.Store;
import talrabex.TalraBexService;
import token.JwtToken;

/** The app's one JWT store (Unit key): fetched from TalraBex, kept while its expiry is ahead. */
@Module
public final class JwtStoreModule {
    private JwtStoreModule() {
    }

    @Provides
    @Singleton
    static Store<Unit, JwtToken> provideJwtTokenStore(CoroutineScope scope, TalraBexService talraBexService,
            IsJwtExpiredUseCase isJwtExpiredUseCase, Json json) {
        return new JwtTokenStoreModule().provideJwtTokenStore(scope, talraBexService, isJwtExpiredUseCase, json);
    }
}
