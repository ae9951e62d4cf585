package com.dortano.feature.browse.usecase;

import android.webkit.CookieManager;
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

/** Browse's sign-out clean-up: its data, the games JWT token and the brand logo timestamp. */
@Module
public final class BrowseSignOutModule {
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

    @Provides
    static RefreshAllPagesUseCase provideRefreshAllPagesUseCase(GameJwtTokenRepository gameJwtTokenRepository,
            DispatcherProvider dispatcherProvider, ImpressionBuffer cookieManager) {
        return new DeleteGameJwtTokenImpl(gameJwtTokenRepository, dispatcherProvider, cookieManager);
    }

    /** The WebView's cookie store, looked up when the games' cookies are written or cleared. */
    @Provides
    static ImpressionBuffer provideImpressionBuffer() {
        return new CookieWriter(CookieManager::getInstance);
    }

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

    @Provides
    @Singleton
    static BrandLogoTimestampRepository provideBrandLogoTimestampRepository(DataStore<Preferences> dataStore,
            Clock clock) {
        return new BrandLogoTimestampRepositoryImpl(dataStore, clock);
    }

    @Provides
    static JwtTokenStore provideJwtTokenStore(VaultStore vault) {
        return new VaultJwtTokenStore(vault);
    }
}
