/*
 * Wires the deeplink flow for Dagger. ProcessDeeplinkReceivedUseCaseImpl is built from the parser
 * and the asset-fetching use case provided here. That use case in turn takes the two legacy asset
 * lookups and the series free-episodes provider from this module. The lookups take the app-wide
 * ItemBasicDetailsSource and the series provider the app-wide AdapterUtils. Only those two
 * bindings are @Singleton; every other method runs again for each injection, so objects created
 * with new inside it are never shared between the instances it returns. All methods are static, so
 * Dagger calls them without an instance of the module.
 */
package com.dortano.legacy.deeplinks.usecase;

import android.content.Context;
import app.accessibility.TitleTruncator;
import app.deeplink2.DeepLinkHostChecker;
import app.deeplink3.BranchDeeplinkResolver;
import app.deeplink3.DeeplinkHandler;
import app.deeplink3.DeeplinkPolicy;
import app.features.FeatureFlags;
import app.mapper6.BadgedVideoMetaDataMapper;
import app.mapper6.BasicVideoMetaDataMapper;
import app.mapper6.CatalogItemMapper;
import app.mapper6.CollectionAssetUiModelToVideoMetaDataConverter;
import app.mapper6.CompositeVideoMetaDataConverter;
import app.mapper6.DetailedVideoMetaDataMapper;
import app.mapper6.EpisodeVideoMetaDataMapper;
import app.mapper6.PreviewMetaDataMapper;
import app.mapper6.ProgrammeVideoMetaDataMapper;
import app.mapper6.StreamEventMapper;
import app.notifications.InAppNotificationPresenter;
import app.notifications.NotificationTitleListener;
import com.dortano.analytics.api.AnalyticsListener;
import com.dortano.analytics.usertracking.AnalyticsTracker;
import com.dortano.feature.account.usecase.EnsureEntitlementsSetUseCase;
import com.dortano.feature.billing.usecase.GetPartnerIdUseCase;
import com.dortano.feature.bookmarks.repository.BookmarkRepository;
import com.dortano.feature.bookmarks.usecase.GetCachedBookmarksUseCaseImpl;
import com.dortano.feature.browse.usecase.ExpandTileUseCase;
import com.dortano.feature.browse.usecase.GetPageUseCase;
import com.dortano.feature.browse.usecase.GetPlaylistsUseCase;
import com.dortano.feature.browse.usecase.GetRailSnapshotFlow;
import com.dortano.feature.collections.usecase.GetSeriesUseCaseImpl;
import com.dortano.feature.downloads.usecase.GetDownloadsUseCase;
import com.dortano.feature.localisation.LocalisationHandler;
import com.dortano.feature.profiles.currentpersona.usecase.GetCurrentPersonaUseCase;
import com.dortano.feature.profiles.persona.usecase.IsFailoverUseCase;
import com.dortano.legacy.collectionadapter.adapter.pdp.SeriesAdapter;
import com.dortano.feature.account.repository.ProfileSettingsRepository;
import com.dortano.feature.account.usecase.CheckAccountSegmentNoAdsUseCaseImpl;
import com.dortano.feature.account.usecase.CheckContentSegmentsImpl;
import com.dortano.feature.account.usecase.GetMissingContentSegmentsUseCaseImpl;
import com.dortano.feature.account.usecase.ObserveUserDetailsUseCase;
import com.dortano.feature.bellero.repository.BelleRoRepository;
import com.dortano.feature.bellero.usecase.GetBelleRoUseCase;
import com.dortano.feature.collections.usecase.GetAssetByContentIdImpl;
import com.dortano.feature.collections.usecase.GetAssetByProviderVariantIdImpl;
import com.dortano.feature.localisation.usecase.LocaleFlowUseCase;
import com.dortano.core.coroutines.DispatcherProvider;
import com.dortano.legacy.collectionadapter.adapter.AdapterUtils;
import com.dortano.legacy.collectionadapter.adapter.AdvisoryAdapter;
import com.dortano.legacy.collectionadapter.adapter.ChannelLogoMapper;
import com.dortano.legacy.collectionadapter.adapter.DurationFormatter;
import com.dortano.legacy.collectionadapter.adapter.DynamicContentRatingAdapter;
import com.dortano.legacy.collectionadapter.adapter.GenreMapper;
import com.dortano.legacy.collectionadapter.adapter.ImagesMapper;
import com.dortano.legacy.collectionadapter.adapter.RatingAdapter;
import com.dortano.legacy.collectionadapter.adapter.TargetAudienceMapper;
import com.dortano.legacy.collectionadapter.adapter.TuneInBadgingFormatter;
import com.dortano.legacy.collectionadapter.adapter.dataholder.AdapterUtilsDataHolder;
import com.dortano.legacy.collectionadapter.adapter.dataholder.AssetAdapterDataHolder;
import com.dortano.legacy.collectionadapter.adapter.pdp.CompositeItemBasicDetailsAdapter;
import com.dortano.legacy.collectionadapter.adapter.pdp.EpisodeAdapter;
import com.dortano.legacy.collectionadapter.adapter.pdp.ItemBasicDetailsSource;
import com.dortano.legacy.collectionadapter.adapter.pdp.LinearChannelEventAdapter;
import com.dortano.legacy.collectionadapter.adapter.pdp.ProgrammeAdapter;
import com.dortano.legacy.collectionadapter.adapter.pdp.ShortFormAdapter;
import com.dortano.legacy.collectionadapter.adapter.pdp.SingleLiveEventAdapter;
import com.dortano.legacy.collectionadapter.usecase.GetLegacyAssetByContentIdUseCaseImpl;
import com.dortano.legacy.collectionadapter.usecase.GetLegacyAssetByProviderVariantIdUseCaseImpl;
import com.selnelix.domain.common.GetAccessRightsUseCaseImpl;
import configs.Configs;
import java.time.ZoneId;
import javax.inject.Singleton;
import kotlinx.coroutines.CoroutineScope;
import com.dortano.legacy.collectionadapter.usecase.ChannelsState;
import com.dortano.legacy.collectionadapter.usecase.ContinueWatchingUseCase;
import com.dortano.legacy.collectionadapter.usecase.GetFreshMyStuffUiModelsUseCaseImpl;
import com.dortano.legacy.collectionadapter.provider.RailLevelAdapter;
import com.dortano.feature.mystuff.usecase.GetFreshMyStuffUseCase;
import com.dortano.legacy.collectionadapter.usecase.GetLegacyAssetByProviderVariantIdUseCase;
import com.dortano.legacy.collectionadapter.usecase.GetSeriesUiModelsUseCaseImpl;
import com.dortano.legacy.collectionadapter.usecase.SeriesFreeEpisodesProvider;
import com.dortano.legacy.deeplinks.weblinks.WebLinkParser;
import com.dortano.ui.labels.Labels;
import com.galratec.core.asset.usecase.GetFreshAsset;
import com.galratec.core.asset.usecase.GetFreshNode;
import com.selnelix.domain.common.Transformer;
import com.selnelix.player.model.VideoMetaData;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.qualifiers.ApplicationContext;
import deeplink2.DeeplinkUriResolver;
import deeplink2.ItemBasicDetailsRepository;
import inappnotifications.NotificationController;
import kotlinx.serialization.json.Json;
import uri.UriResolver;

/**
 * The deeplink use cases the deeplink screen's view model works with: reading a link's data,
 * turning a payload into destinations and those into the uris to open, and fetching the asset a
 * link names.
 */
@Module
public final class DeeplinksUseCaseModule {
    /**
     * Private because the module is never instantiated; Dagger needs only its static methods.
     */
    private DeeplinksUseCaseModule() {
    }

    @Provides
    static GetDeeplinkDataUseCase provideGetDeeplinkDataUseCase(Json json, UriResolver uriParser) {
        // The parser is handed the kotlinx Json, the library whose @Serializable and @SerialName
        // annotations DeeplinkData and its enums carry, so a wire action "PDP" maps to
        // DeeplinkActionType.Pdp.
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
        // The DeeplinkPolicy passed first is the DeepLinkHostChecker bound by
        // provideDeeplinkPolicy below; the Kochava-named handler and the Branch resolver follow in
        // the same order as the parameters.
        return new GetCustomDeeplinkDataUseCaseImpl(customDeeplinkResolver, customKochavaDeeplinkConsumer,
                customBranchDeeplinkConsumer, featureFlags);
    }

    @Provides
    static DeeplinkDirectionsMapper provideDeeplinkDirectionsMapper(
            Transformer<Object, VideoMetaData> anyAssetToVideoMetaDataConverter, FeatureFlags featureFlags) {
        // The converter comes from provideAnyAssetToVideoMetaDataConverter below; since that
        // binding is unscoped, each mapper built here receives a newly built composite.
        return new DefaultDeeplinkDirectionsMapper(anyAssetToVideoMetaDataConverter, featureFlags);
    }

    @Provides
    static DeeplinkUriUseCase provideDeeplinkUriUseCase(DeeplinkUriResolver deeplinkUriProvider,
            GetLegacyAssetByProviderVariantIdUseCase getLegacyAssetByProviderVariantIdUseCase,
            SeriesFreeEpisodesProvider getSeriesUiModelsUseCase, GetPlaylistsUseCase getBrowseMenuUseCase,
            GetRailSnapshotFlow getKidsBrowseMenuItem, GetCurrentPersonaUseCase getCurrentPersonaUseCase) {
        // Takes the same provider-variant lookup and series provider types as
        // FetchAssetFromDeeplinkDataUseCaseImpl, but neither binding is scoped, so the two use
        // cases get separate instances, both built over the singleton ItemBasicDetailsSource and
        // AdapterUtils.
        return new BuildDeeplinkUriStackUseCaseImpl(deeplinkUriProvider, getLegacyAssetByProviderVariantIdUseCase,
                getSeriesUiModelsUseCase, getBrowseMenuUseCase, getKidsBrowseMenuItem, getCurrentPersonaUseCase);
    }

    @Provides
    static DeeplinkDataUseCase provideDeeplinkDataUseCase(ChannelsState getLegacyAssetByContentIdUseCase,
            GetLegacyAssetByProviderVariantIdUseCase getLegacyAssetByProviderVariantIdUseCase,
            SeriesFreeEpisodesProvider getSeriesUiModelsUseCase, GetDownloadsUseCase getDownloadsUseCase) {
        // ChannelsState here is the content-id lookup bound below as
        // GetLegacyAssetByContentIdUseCaseImpl; it goes first, then the provider-variant lookup,
        // the series provider and the downloads use case.
        return new FetchAssetFromDeeplinkDataUseCaseImpl(getLegacyAssetByContentIdUseCase,
                getLegacyAssetByProviderVariantIdUseCase, getSeriesUiModelsUseCase, getDownloadsUseCase);
    }

    @Provides
    static DeeplinkUseCase provideDeeplinkUseCase(GetDeeplinkDataUseCase parseDeeplinkUseCase,
            ItemBasicDetailsRepository deeplinkAssetQueue, EnsureEntitlementsSetUseCase ensureUserEntitlementsAreSetUseCase,
            DeeplinkDataUseCase fetchAssetFromDeeplinkDataUseCase, GetFreshNode getFreshNode,
            NotificationTitleListener deeplinkInAppNotificationEmitter, AnalyticsListener analytics, Labels labels,
            LocalisationHandler localisationHandler, AnalyticsTracker userTracking, GetPartnerIdUseCase partnerUseCase,
            FeatureFlags featureFlags, GetPageUseCase getFreshPage, ExpandTileUseCase getFreshRail) {
        // The web link parser is created here rather than injected, so each use case owns its own,
        // and it sits second, between the deeplink data parser and the item details repository;
        // the other thirteen arguments pass through in their declared order.
        return new ProcessDeeplinkReceivedUseCaseImpl(parseDeeplinkUseCase, new WebLinkParser(), deeplinkAssetQueue,
                ensureUserEntitlementsAreSetUseCase, fetchAssetFromDeeplinkDataUseCase, getFreshNode,
                deeplinkInAppNotificationEmitter, analytics, labels, localisationHandler, userTracking, partnerUseCase,
                featureFlags, getFreshPage, getFreshRail);
    }

    /** Any asset the app plays, turned into the player's video metadata by the converter of its type. */
    @Provides
    static Transformer<Object, VideoMetaData> provideAnyAssetToVideoMetaDataConverter() {
        // None of the nine mappers takes a constructor argument, so the composite depends on
        // nothing injected; being unscoped, a new composite with nine new mappers is built for
        // each injection.
        return new CompositeVideoMetaDataConverter(new ProgrammeVideoMetaDataMapper(), new EpisodeVideoMetaDataMapper(),
                new CollectionAssetUiModelToVideoMetaDataConverter(), new CatalogItemMapper(), new StreamEventMapper(),
                new DetailedVideoMetaDataMapper(), new BadgedVideoMetaDataMapper(), new BasicVideoMetaDataMapper(),
                new PreviewMetaDataMapper());
    }

    /** A series' free episodes: the series fetched fresh, its episodes given their cached bookmarks. */
    @Provides
    static SeriesFreeEpisodesProvider provideSeriesFreeEpisodesProvider(GetFreshAsset getFreshAsset,
            BookmarkRepository bookmarkRepository, GetCurrentPersonaUseCase getCurrentPersonaUseCase,
            IsFailoverUseCase isFailoverUseCase, AdapterUtils adapterUtils, Labels labels) {
        // The SeriesAdapter and SeasonAdapter built here are separate from those inside
        // provideItemBasicDetailsSource, though both use the singleton AdapterUtils; the
        // cached-bookmarks use case combines the repository with the current persona and the
        // failover check.
        return new GetSeriesUiModelsUseCaseImpl(new GetSeriesUseCaseImpl(getFreshAsset,
                new GetCachedBookmarksUseCaseImpl(bookmarkRepository, getCurrentPersonaUseCase, isFailoverUseCase)),
                new SeriesAdapter(adapterUtils, seasonAdapter(labels, adapterUtils)));
    }

    /** The legacy asset lookup by content id: the asset fetched fresh, turned into its details. */
    @Provides
    static ChannelsState provideGetLegacyAssetByContentIdUseCase(GetFreshAsset getFreshAsset,
            ItemBasicDetailsSource itemBasicDetailsSource) {
        // The details come from the singleton ItemBasicDetailsSource, so this lookup and the
        // provider-variant one below map assets with the same set of adapters.
        return new GetLegacyAssetByContentIdUseCaseImpl(new GetAssetByContentIdImpl(getFreshAsset), itemBasicDetailsSource);
    }

    /** The legacy asset lookup by provider variant id: the asset fetched fresh, turned into its details. */
    @Provides
    static GetLegacyAssetByProviderVariantIdUseCase provideGetLegacyAssetByProviderVariantIdUseCase(
            GetFreshAsset getFreshAsset, ItemBasicDetailsSource itemBasicDetailsSource) {
        // Built the same way as the content-id lookup above; only the inner fetcher class differs.
        return new GetLegacyAssetByProviderVariantIdUseCaseImpl(new GetAssetByProviderVariantIdImpl(getFreshAsset),
                itemBasicDetailsSource);
    }

    /**
     * The legacy collection adapters' shared helpers, one for the app (the item details source and
     * the rail-level adapter take it): its data holder watches the locale and the account segment on
     * the app scope.
     */
    @Provides
    @Singleton
    static AdapterUtils provideAdapterUtils(Labels labels, Configs configs, ZoneId zoneId, CoroutineScope scope,
            DispatcherProvider dispatcherProvider, ObserveUserDetailsUseCase observeUserDetailsUseCase,
            ProfileSettingsRepository profileSettingsRepository, LocaleFlowUseCase localeFlowUseCase) {
        // Four account checks are built over the same ObserveUserDetailsUseCase: the no-ads check
        // inside the data holder, a content-segment check, and the access-rights use case, which
        // pairs the missing-segments check with a second, separate CheckContentSegmentsImpl.
        // @Singleton keeps this to one data holder; unscoped, each injection would build another
        // holder on the same scope.
        return new AdapterUtils(labels, new TuneInBadgingFormatter(zoneId, labels),
                new AdapterUtilsDataHolder(configs, new CheckAccountSegmentNoAdsUseCaseImpl(observeUserDetailsUseCase), labels,
                        scope, dispatcherProvider, profileSettingsRepository, localeFlowUseCase),
                new CheckContentSegmentsImpl(observeUserDetailsUseCase),
                new GetAccessRightsUseCaseImpl(new GetMissingContentSegmentsUseCaseImpl(observeUserDetailsUseCase),
                        new CheckContentSegmentsImpl(observeUserDetailsUseCase)));
    }

    /**
     * A catalogue asset's details, by its type, over the legacy collection adapters. One for the app:
     * its data holders watch the locale, the rating logos and the account segment on the app scope.
     */
    @Provides
    @Singleton
    static ItemBasicDetailsSource provideItemBasicDetailsSource(Labels labels, Configs configs, CoroutineScope scope,
            DispatcherProvider dispatcherProvider, GetBelleRoUseCase getBelleRoUseCase,
            BelleRoRepository belleRoRepository, LocaleFlowUseCase localeFlowUseCase, AdapterUtils adapterUtils) {
        // Built once per call, which with @Singleton means once for the app; the lambdas given to
        // DurationFormatter and RatingAdapter both return this one holder.
        AssetAdapterDataHolder assetDataHolder = new AssetAdapterDataHolder(configs, getBelleRoUseCase, labels, scope,
                dispatcherProvider, belleRoRepository, localeFlowUseCase);
        // Only ShortFormAdapter gets the image, genre, duration, rating, logo, content-rating,
        // advisory and audience helpers plus Configs; the other five adapters take at most
        // AdapterUtils and a season adapter.
        ShortFormAdapter shortFormAdapter = new ShortFormAdapter(new ImagesMapper(), new GenreMapper(),
                new DurationFormatter(labels, () -> assetDataHolder), new RatingAdapter(() -> assetDataHolder),
                new ChannelLogoMapper(), new DynamicContentRatingAdapter(), new AdvisoryAdapter(),
                new TargetAudienceMapper(), adapterUtils, configs);
        // The SeasonAdapter inside the series adapter gets its own EpisodeAdapter, a separate
        // instance from the one listed first here.
        return new CompositeItemBasicDetailsAdapter(new EpisodeAdapter(), new ProgrammeAdapter(adapterUtils), new SeriesAdapter(adapterUtils, seasonAdapter(labels, adapterUtils)),
                shortFormAdapter, new SingleLiveEventAdapter(), new LinearChannelEventAdapter());
    }

    /** The user's My Stuff rail fetched fresh, as its tiles (the deeplink view model's continue watching). */
    @Provides
    static ContinueWatchingUseCase provideContinueWatchingUseCase(GetFreshMyStuffUseCase getFreshMyStuffUseCase,
            RailLevelAdapter railLevelAdapter) {
        // The rail-level adapter is injected rather than built here, unlike the adapters above.
        return new GetFreshMyStuffUiModelsUseCaseImpl(getFreshMyStuffUseCase, railLevelAdapter);
    }

    /** Which hosts a link may come from (the app's and its partners'). */
    @Provides
    static DeeplinkPolicy provideDeeplinkPolicy(@ApplicationContext Context context) {
        // The Hilt @ApplicationContext qualifier supplies the Application context, so the checker
        // is never handed an activity context.
        return new DeepLinkHostChecker(context);
    }

    @Provides
    static NotificationTitleListener provideNotificationTitleListener(NotificationController inAppNotificationEvents,
            Labels labels) {
        // This presenter is the listener ProcessDeeplinkReceivedUseCaseImpl receives as its
        // notification emitter; each injection builds a new TitleTruncator.
        return new InAppNotificationPresenter(inAppNotificationEvents, new TitleTruncator(), labels);
    }

    /** A series' seasons as the details page's (as PdpScreenModule's season adapter). */
    private static com.dortano.legacy.collectionadapter.adapter.pdp.SeasonAdapter seasonAdapter(Labels labels,
            AdapterUtils adapterUtils) {
        // Called by both the series provider and the item details source, it builds a new
        // SeasonAdapter with its own ChannelLogoMapper, ImagesMapper and EpisodeAdapter on every
        // call, all over the one AdapterUtils passed in.
        return new com.dortano.legacy.collectionadapter.adapter.pdp.SeasonAdapter(labels, new ChannelLogoMapper(),
                new ImagesMapper(), new EpisodeAdapter(), adapterUtils);
    }
}
