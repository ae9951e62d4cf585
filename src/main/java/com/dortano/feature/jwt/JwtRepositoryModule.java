/*
 * Supplies the JWT repository over the shared token Store and Json, and the expiry check. Neither
 * binding is scoped, so each injection gets a new wrapper object around the same injected Store.
 */
package com.dortano.feature.jwt;

import dagger.Module;
import dagger.Provides;
import kotlin.Unit;
import kotlinx.serialization.json.Json;
import org.mobilenativefoundation.store.store5.Store;
import token.JwtToken;

/** The stored JWT token, read decoded, and its expiry check. */
@Module
public final class JwtRepositoryModule {
    private JwtRepositoryModule() {
    }

    @Provides
    static JwtRepository provideJwtRepository(Store<Unit, JwtToken> store, Json json) {
        return new JwtRepositoryImpl(store, json);
    }

    @Provides
    static IsJwtExpiredUseCase provideIsJwtExpiredUseCase() {
        return new IsJwtExpiredUseCaseImpl();
    }
}
