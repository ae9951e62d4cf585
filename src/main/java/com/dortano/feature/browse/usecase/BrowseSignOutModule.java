/*
 * Dagger module for browse's clean-up and games-token objects. Clearing browse data runs from
 * BrowseDataEraserImpl through DeleteBrowseData to the page repository, and the
 * RefreshAllPagesUseCase binding is the JWT token deletion. The game token repository and the
 * brand logo timestamp repository are singletons, so the get, refresh and delete token use cases
 * built here all share one token repository and its stores. The get-token use case is built over
 * the refresh-token use case from provideRefreshGameJwtToken, and both read the client credentials
 * from provideGamesClientCredentials.
 */
package com.dortano.feature.browse.usecase;

import android.webkit.CookieManager;
import app.appinfo.FlaggedLabel;
import app.features.FeatureFlags;
import app.resources.AppSettingsSource;
import app.resources.BuildAppSettings;
import com.dortano.feature.browse.analytics.games.GamesTracker;
import com.dortano.feature.browse.repository.BrowseTextProvider;
import com.dortano.feature.browse.repository.GamesClientCredentials;
import configs.Configs;
import java.util.Map;
import kotlinx.serialization.json.Json;
import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;
import com.dortano.core.coroutines.DispatcherProvider;
import com.dortano.feature.browse.events.BrowseDataEraser;
import com.dortano.feature.browse.events.BrowseDataEraserImpl;
import com.dortano.feature.browse.events.DeleteBrowseData;
import com.dortano.feature.browse.GameCardToken;
import com.dortano.feature.browse.GameJwtTokenInput;
import com.dortano.feature.browse.ImpressionBuffer;
import com.dortano.feature.browse.RefreshGameJwtTokenInput;
import com.dortano.feature.browse.repository.BrandLogoTimestampRepository;
import com.dortano.feature.browse.repository.BrandLogoTimestampRepositoryImpl;
import com.dortano.feature.browse.repository.GameJwtTokenRepository;
import com.dortano.feature.browse.repository.GameJwtTokenRepositoryImpl;
import com.dortano.feature.browse.repository.PageRepository;
import com.dortano.feature.browse.store.JwtTokenStore;
import com.dortano.feature.browse.store.VaultJwtTokenStore;
import com.dortano.persistence.vault.VaultStore;
import dagger.Module;
import dagger.Provides;
import java.time.Clock;
import javax.inject.Singleton;
import kotlin.Unit;
import org.mobilenativefoundation.store.store5.Store;

/**
 * Browse's sign-out clean-up: its data, the games JWT token and the brand logo timestamp; and the
 * games screen's token use cases, client credentials and sponsorship.
 */
@Module
public final class BrowseSignOutModule {
    /**
     * Holds only static providers and is never instantiated.
     */
    private BrowseSignOutModule() {
    }

    @Provides
    static BrowseDataEraser provideBrowseDataEraser(DeleteBrowseData deleteBrowseData) {
        return new BrowseDataEraserImpl(deleteBrowseData);
    }

    @Provides
    static DeleteBrowseData provideDeleteBrowseData(PageRepository pageRepository) {
        return new DeleteBrowseData(pageRepository);
    }

    /**
     * RefreshAllPagesUseCase resolves to the token deletion, which takes the shared token
     * repository, the DispatcherProvider and the ImpressionBuffer that provideImpressionBuffer
     * builds as the WebView cookie writer.
     */
    @Provides
    static RefreshAllPagesUseCase provideRefreshAllPagesUseCase(GameJwtTokenRepository gameJwtTokenRepository,
            DispatcherProvider dispatcherProvider, ImpressionBuffer cookieManager) {
        return new DeleteGameJwtTokenImpl(gameJwtTokenRepository, dispatcherProvider, cookieManager);
    }

    /** The WebView's cookie store, looked up when the games' cookies are written or cleared. */
    @Provides
    static ImpressionBuffer provideImpressionBuffer() {
        // Unscoped, so each injection gets its own writer, but CookieManager.getInstance() hands
        // all of them the one process-wide cookie store.
        return new CookieWriter(CookieManager::getInstance);
    }

    /**
     * The first Store maps a GameJwtTokenInput to a GameCardToken; the second takes a
     * RefreshGameJwtTokenInput and yields Unit, so it is run for its effect rather than for a
     * value.
     */
    @Provides
    @Singleton
    static GameJwtTokenRepository provideGameJwtTokenRepository(
            Store<GameJwtTokenInput, GameCardToken> gameJwtTokenStore,
            Store<RefreshGameJwtTokenInput, Unit> refreshGameJwtTokenStore, JwtTokenStore tokenDataSource) {
        return new GameJwtTokenRepositoryImpl(gameJwtTokenStore, refreshGameJwtTokenStore, tokenDataSource);
    }

    @Provides
    static BrandLogoTimestampUseCase provideBrandLogoTimestampUseCase(
            BrandLogoTimestampRepository brandLogoTimestampRepository) {
        return new BrandLogoTimestampUseCaseImpl(brandLogoTimestampRepository);
    }

    /**
     * Singleton, so the use case that provideBrandLogoTimestampUseCase builds anew on each request
     * still reads and writes through one repository over the Preferences DataStore.
     */
    @Provides
    @Singleton
    static BrandLogoTimestampRepository provideBrandLogoTimestampRepository(DataStore<Preferences> dataStore,
            Clock clock) {
        return new BrandLogoTimestampRepositoryImpl(dataStore, clock);
    }

    /**
     * The games service's OAuth2 client id and secret: build settings, keys of the `config` section
     * of the app's settings file (gamesClientId, gamesClientSecret), empty when unset.
     */
    @Provides
    static BrowseTextProvider provideGamesClientCredentials(AppSettingsSource buildSettings) {
        BuildAppSettings settings = buildSettings.getSettings();
        // Each step tolerates a missing level: no settings or no config map leaves both values
        // null.
        Map<String, Object> config = settings == null ? null : settings.getConfig();
        Object clientId = config == null ? null : config.get("gamesClientId");
        Object clientSecret = config == null ? null : config.get("gamesClientSecret");
        // Anything that is not a String becomes an empty string: with gamesClientId set to the
        // number 42 and gamesClientSecret absent, both credentials come out empty.
        return new GamesClientCredentials(clientId instanceof String ? (String) clientId : "",
                clientSecret instanceof String ? (String) clientSecret : "");
    }

    /** The games' login token for a profile's gaming id, refreshed before it expires. */
    @Provides
    static ObservePersonaBrowseUseCase provideGetGameJwtToken(GameJwtTokenRepository gameJwtTokenRepository,
            BrowseTextProvider clientCredentials, PersonaRefreshUseCase refreshGameJwtToken,
            GamesTracker gamesTracker, Configs configs, Clock clock) {
        // Built over the refresh use case from provideRefreshGameJwtToken, sharing its token
        // repository, credentials and tracker; Configs and Clock are not passed to the refresh use
        // case.
        return new GetGameJwtTokenImpl(gameJwtTokenRepository, clientCredentials, refreshGameJwtToken,
                gamesTracker, configs, clock);
    }

    @Provides
    static PersonaRefreshUseCase provideRefreshGameJwtToken(GameJwtTokenRepository gameJwtTokenRepository,
            BrowseTextProvider clientCredentials, GamesTracker gamesTracker) {
        return new RefreshGameJwtTokenImpl(gameJwtTokenRepository, clientCredentials, gamesTracker);
    }

    /** The sponsorship a games screen hands its game (as a cookie). */
    @Provides
    static StringSupplier provideGameSponsorship(FeatureFlags featureFlags, FlaggedLabel buildInfo, Json json) {
        return new ScorecardSponsorshipProvider(featureFlags, buildInfo, json);
    }

    /**
     * Unscoped, but the singleton token repository keeps the store it was built with for as long
     * as it lives.
     */
    @Provides
    static JwtTokenStore provideJwtTokenStore(VaultStore vault) {
        return new VaultJwtTokenStore(vault);
    }
}
