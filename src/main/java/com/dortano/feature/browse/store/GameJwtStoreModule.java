/*
 * Wires the games' two JWT token stores as app-wide singletons, together with the unscoped network
 * clients behind them. Both stores are built by delegating to a new GameJwtTokenStoreModule, and
 * both take the same JwtTokenStore binding, scope and Clock. Only the fetch store needs the OAuth2
 * authorize repository. The refresh store yields Unit, so its result is only its effect through
 * the token client and the JwtTokenStore.
 */
package com.dortano.feature.browse.store;

import app.di.network.Oauth2TokenApiFactory;
import app.di.network.Oauth2TokenClient;
import app.oauth.OAuth2AuthorizeApiFactory;
import app.oauth.OAuth2AuthorizeRepository;
import com.dortano.feature.browse.GameCardToken;
import com.dortano.feature.browse.GameJwtTokenInput;
import com.dortano.feature.browse.RefreshGameJwtTokenInput;
import configs.Configs;
import dagger.Module;
import dagger.Provides;
import java.time.Clock;
import javax.inject.Singleton;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import org.mobilenativefoundation.store.store5.Store;
import retrofit2.Retrofit;

/**
 * The games' JWT token stores (fetched through the OAuth2 authorize call and the identityToken
 * exchange, kept in JwtTokenStore) and their network sources, over the app's Retrofit.
 */
@Module
public final class GameJwtStoreModule {
    private GameJwtStoreModule() {
    }

    @Provides
    @Singleton
    static Store<GameJwtTokenInput, GameCardToken> provideGameJwtTokenStore(
            OAuth2AuthorizeRepository authorizeRepository, Oauth2TokenClient tokenClient,
            JwtTokenStore tokenDataSource, CoroutineScope scope, Clock clock) {
        return new GameJwtTokenStoreModule().provideGameJwtTokenStore(authorizeRepository, tokenClient,
                tokenDataSource, scope, clock);
    }

    @Provides
    @Singleton
    static Store<RefreshGameJwtTokenInput, Unit> provideRefreshGameJwtTokenStore(Oauth2TokenClient tokenClient,
            JwtTokenStore tokenDataSource, CoroutineScope scope, Clock clock) {
        return new GameJwtTokenStoreModule().provideRefreshGameJwtTokenStore(tokenClient, tokenDataSource, scope,
                clock);
    }

    @Provides
    static OAuth2AuthorizeRepository provideOAuth2AuthorizeRepository(Retrofit retrofit, Configs configs) {
        // Unscoped: each injection builds a new authorize API from the shared Retrofit through the
        // factory's INSTANCE object and pairs it with Configs. Under the singleton token store, it
        // is built only once for that store.
        return new OAuth2AuthorizeRepository(OAuth2AuthorizeApiFactory.INSTANCE.create(retrofit), configs);
    }

    @Provides
    static Oauth2TokenClient provideOauth2TokenClient(Retrofit retrofit) {
        return new Oauth2TokenClient(Oauth2TokenApiFactory.INSTANCE.createApi(retrofit));
    }
}
