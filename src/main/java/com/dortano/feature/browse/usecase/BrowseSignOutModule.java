package com.dortano.feature.browse.usecase;

import com.dortano.core.coroutines.DispatcherProvider;
import com.dortano.feature.browse.events.BrowseDataEraser;
import com.dortano.feature.browse.events.BrowseDataEraserImpl;
import com.dortano.feature.browse.events.DeleteBrowseData;
import com.dortano.feature.browse.ImpressionBuffer;
import com.dortano.feature.browse.repository.BrandLogoTimestampRepository;
import com.dortano.feature.browse.repository.GameJwtTokenRepository;
import dagger.Module;
import dagger.Provides;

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
    static RefreshAllPagesUseCase provideRefreshAllPagesUseCase(GameJwtTokenRepository gameJwtTokenRepository,
            DispatcherProvider dispatcherProvider, ImpressionBuffer cookieManager) {
        return new DeleteGameJwtTokenImpl(gameJwtTokenRepository, dispatcherProvider, cookieManager);
    }

    @Provides
    static BrandLogoTimestampUseCase provideBrandLogoTimestampUseCase(
            BrandLogoTimestampRepository brandLogoTimestampRepository) {
        return new BrandLogoTimestampUseCaseImpl(brandLogoTimestampRepository);
    }
}
