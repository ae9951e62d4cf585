package com.dortano.legacy.deeplinks.usecase;

import app.deeplink3.BranchDeeplinkResolver;
import app.deeplink3.DeeplinkHandler;
import app.deeplink3.DeeplinkPolicy;
import app.features.FeatureFlags;

import com.dortano.feature.browse.usecase.GetPlaylistsUseCase;
import com.dortano.feature.browse.usecase.GetRailSnapshotFlow;
import com.dortano.feature.downloads.usecase.GetDownloadsUseCase;
import com.dortano.feature.profiles.currentpersona.usecase.GetCurrentPersonaUseCase;
import com.dortano.legacy.collectionadapter.usecase.ChannelsState;
import com.dortano.legacy.collectionadapter.usecase.GetLegacyAssetByProviderVariantIdUseCase;
import com.dortano.legacy.collectionadapter.usecase.SeriesFreeEpisodesProvider;
import com.selnelix.domain.common.Transformer;
import com.selnelix.player.model.VideoMetaData;

import dagger.Module;
import dagger.Provides;
import deeplink2.DeeplinkUriResolver;
import kotlinx.serialization.json.Json;
import uri.UriResolver;

/**
 * The deeplink use cases the deeplink screen's view model works with: reading a link's data,
 * turning a payload into destinations and those into the uris to open, and fetching the asset a
 * link names.
 */
@Module
public final class DeeplinksUseCaseModule {
    private DeeplinksUseCaseModule() {
    }

    @Provides
    static GetDeeplinkDataUseCase provideGetDeeplinkDataUseCase(Json json, UriResolver uriParser) {
        return new ParseDeeplinkDataUseCase(json, uriParser);
    }

    @Provides
    static IsSignInDeeplinkUseCase provideIsSignInDeeplinkUseCase(UriResolver uriParser) {
        return new IsSignInDeeplinkUseCaseImpl(uriParser);
    }

    @Provides
    static GetCustomDeeplinkDataUseCase provideGetCustomDeeplinkDataUseCase(DeeplinkPolicy customDeeplinkResolver,
            DeeplinkHandler customKochavaDeeplinkConsumer, BranchDeeplinkResolver customBranchDeeplinkConsumer,
            FeatureFlags featureFlags) {
        return new GetCustomDeeplinkDataUseCaseImpl(customDeeplinkResolver, customKochavaDeeplinkConsumer,
                customBranchDeeplinkConsumer, featureFlags);
    }

    @Provides
    static DeeplinkDirectionsMapper provideDeeplinkDirectionsMapper(
            Transformer<Object, VideoMetaData> anyAssetToVideoMetaDataConverter, FeatureFlags featureFlags) {
        return new DefaultDeeplinkDirectionsMapper(anyAssetToVideoMetaDataConverter, featureFlags);
    }

    @Provides
    static DeeplinkUriUseCase provideDeeplinkUriUseCase(DeeplinkUriResolver deeplinkUriProvider,
            GetLegacyAssetByProviderVariantIdUseCase getLegacyAssetByProviderVariantIdUseCase,
            SeriesFreeEpisodesProvider getSeriesUiModelsUseCase, GetPlaylistsUseCase getBrowseMenuUseCase,
            GetRailSnapshotFlow getKidsBrowseMenuItem, GetCurrentPersonaUseCase getCurrentPersonaUseCase) {
        return new BuildDeeplinkUriStackUseCaseImpl(deeplinkUriProvider, getLegacyAssetByProviderVariantIdUseCase,
                getSeriesUiModelsUseCase, getBrowseMenuUseCase, getKidsBrowseMenuItem, getCurrentPersonaUseCase);
    }

    @Provides
    static DeeplinkDataUseCase provideDeeplinkDataUseCase(ChannelsState getLegacyAssetByContentIdUseCase,
            GetLegacyAssetByProviderVariantIdUseCase getLegacyAssetByProviderVariantIdUseCase,
            SeriesFreeEpisodesProvider getSeriesUiModelsUseCase, GetDownloadsUseCase getDownloadsUseCase) {
        return new FetchAssetFromDeeplinkDataUseCaseImpl(getLegacyAssetByContentIdUseCase,
                getLegacyAssetByProviderVariantIdUseCase, getSeriesUiModelsUseCase, getDownloadsUseCase);
    }
}
