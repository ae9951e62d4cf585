package com.galratec.core.asset;

import com.dortano.feature.account.usecase.GetContentSegmentsForRSNUseCase;
import com.dortano.feature.account.usecase.GetContentSegmentsForRSNUseCaseImpl;
import com.dortano.feature.account.usecase.GetContentSegmentsUseCaseImpl;
import com.dortano.feature.account.usecase.GetDiscoveryContentSegmentsUseCaseImpl;
import com.dortano.feature.account.usecase.ObserveUserDetailsUseCase;
import com.galratec.core.asset.usecase.GetFreshAsset;
import com.galratec.core.asset.usecase.GetFreshAssetImpl;

import content2.ContentReader;
import dagger.Module;
import dagger.Provides;

/**
 * The catalogue's assets: read fresh from the asset repository, for the content segments of the
 * user (regional sports networks included).
 */
@Module
public final class AssetModule {
    private AssetModule() {
    }

    @Provides
    static GetFreshAsset provideGetFreshAsset(ContentReader assetRepository,
            GetContentSegmentsForRSNUseCase getContentRSNUseCase) {
        return new GetFreshAssetImpl(assetRepository, getContentRSNUseCase);
    }

    @Provides
    static GetContentSegmentsForRSNUseCase provideGetContentSegmentsForRSNUseCase(
            ObserveUserDetailsUseCase observeUserDetailsUseCase) {
        return new GetContentSegmentsForRSNUseCaseImpl(
                new GetDiscoveryContentSegmentsUseCaseImpl(observeUserDetailsUseCase),
                new GetContentSegmentsUseCaseImpl(observeUserDetailsUseCase));
    }
}
