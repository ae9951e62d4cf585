package app.root;

import app.startup.StartupTask;
import app.startup3.StartupModule;

import com.galratec.GstApp;

import javax.inject.Singleton;

import dagger.Component;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;

/**
 * The application's component: Dagger implements every application-wide entry point that
 * ServiceBase gathers. PeacockApplication builds it once, handing it the module that holds the
 * application's context.
 */
@Singleton
@Component(modules = {
        wm0.c_2.class,
        HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
        StartupModule.class,
        api.watchnext.WatchNextApiModule.class,
        app.bootstrap2.BootstrapApiModule.class,
        app.braze.BrazeEventModule.class,
        app.clock.ClockModule.class,
        app.config5.ConfigApiModule.class,
        app.device.DeviceIdentityModule.class,
        app.features.FeatureFlagsModule.class,
        app.imageloading.ImageLoadingModule.class,
        app.network2.HttpClientModule.class,
        app.network2.PlayerNetworkStatsModule.class,
        app.root.RetainedComponent.BuilderModule.class,
        app.signing.SigningModule.class,
        app.ui.MainNavigationEventModule.class,
        app.work2.WorkSchedulingModule.class,
        appupdate.PartnerStoreUrlModule.class,
        chromecast.ChromecastPlayingModule.class,
        com.dortano.analytics.impl.ApplicationAnalyticsModule.class,
        com.dortano.analytics.impl.metrics.MetricTrackerModule.class,
        com.dortano.analytics.usertracking.UserTrackingModule.class,
        com.dortano.appsettings.configuration.ConfigsModule.class,
        com.dortano.appsettings.repository.AppSettingsRepositoryModule.class,
        com.dortano.appsettings.usecase.AppSettingsCacheModule.class,
        com.dortano.appsettings.usecase.ScheduledEventsModule.class,
        com.dortano.backend.endpointconfiguration.EndpointConfigurationModule.class,
        com.dortano.backend.localisation.LocalisationApiModule.class,
        com.dortano.backend.personas.PersonasBackendModule.class,
        com.dortano.configuration.tracker.ConfigurationTrackerModule.class,
        com.dortano.configuration.usecase.ConfigurationUseCaseModule.class,
        com.dortano.configuration.worker.ConfigurationWorkerModule.class,
        com.dortano.core.initializers.async.InitializerTaskModule.class,
        com.dortano.core.menu.worker.MenuWorkModule.class,
        com.dortano.core.time.ServerTimeModule.class,
        com.dortano.core.work.WorkerFactoriesModule.class,
        com.dortano.core.lifecycle.app.AppLifecycleModule.class,
        com.dortano.core.network.repository.NetworkConnectionModule.class,
        com.dortano.core.restart.RestartModule.class,
        com.dortano.core.versionchange.VersionChangeModule.class,
        com.dortano.feature.abtesting.AbTestingModule.class,
        com.dortano.feature.browse.usecase.BrowseMenuModule.class,
        com.dortano.feature.channels.usecase.ShouldPlayChannelModule.class,
        com.dortano.feature.ctasets.CtaSetsModule.class,
        com.dortano.feature.downloads.usecase.DownloadsProgressModule.class,
        com.dortano.feature.mainnavigation.usecase.MainNavigationUseCaseModule.class,
        com.dortano.feature.myaccount.usecase.HelpWidgetModule.class,
        com.dortano.feature.profiles.talvitia.usecases.TalviTiaNotificationModule.class,
        com.dortano.feature.useronboarding.usecase.UserOnboardingUseCaseModule.class,
        com.dortano.feature.upsell.repository.UpsellRepositoryModule.class,
        com.dortano.feature.billing.usecase.ProcessTransactionModule.class,
        com.dortano.feature.account.repository.AccountRepositoryModule.class,
        com.dortano.feature.account.repository.AccountTokenModule.class,
        com.dortano.feature.account.repository.UserDetailsModule.class,
        com.dortano.feature.account.usecase.AccountSessionModule.class,
        com.dortano.feature.account.usecase.AccountUseCaseModule.class,
        com.dortano.feature.account.worker.AccountWorkModule.class,
        com.dortano.feature.advertising.usecase.AdvertisingUseCaseModule.class,
        com.dortano.feature.applogo.worker.AppLogoWorkModule.class,
        com.dortano.feature.audiosubtitles.worker.AudioSubtitlesWorkModule.class,
        com.dortano.feature.auth.SignOutDeviceStoreModule.class,
        com.dortano.feature.auth.repository.AuthRepositoryModule.class,
        com.dortano.feature.auth.store.FlexSignInStoreModule.class,
        com.dortano.feature.auth.usecase.PartnerSignInModule.class,
        com.dortano.feature.auth.usecase.SignOutModule.class,
        com.dortano.feature.bellero.worker.RatingLogoWorkModule.class,
        com.dortano.feature.bellero.usecase.BelleRoUseCaseModule.class,
        com.dortano.feature.bellero.repository.BelleRoRepositoryModule.class,
        com.dortano.feature.browse.repository.PageRepositoryModule.class,
        com.dortano.feature.billing.ui.PendingTransactionsModule.class,
        com.dortano.feature.billing.usecase.BillingUseCaseModule.class,
        com.dortano.feature.bookmarks.usecase.BookmarksSyncModule.class,
        com.dortano.feature.bookmarks.repository.BookmarkRepositoryModule.class,
        com.dortano.feature.bootstrap.usecase.BootstrapModule.class,
        com.dortano.feature.bootstrap.usecase.ProfileStatusModule.class,
        com.dortano.feature.browse.analytics.games.GamesAnalyticsModule.class,
        com.dortano.feature.browse.BrowseCleanupModule.class,
        com.dortano.feature.browse.events.BrowseDataCleanerModule.class,
        com.dortano.feature.browse.repository.VerticalVideoSeenMarkModule.class,
        com.dortano.feature.browse.store.GameJwtStoreModule.class,
        com.dortano.feature.browse.usecase.BrowseRefreshModule.class,
        com.dortano.feature.browse.usecase.BrowseSignOutModule.class,
        com.dortano.feature.collections.store.PersonalisedRailModule.class,
        com.dortano.feature.collections.usecase.ContinueWatchingCacheModule.class,
        com.dortano.feature.continuewatching.usecase.ContinueWatchingFetchModule.class,
        com.dortano.feature.downloads.analytics.DownloadsTrackerModule.class,
        com.dortano.feature.downloads.ui.notification.DownloadsNotificationModule.class,
        com.dortano.feature.entitlementsrefresh.EntitlementsRefreshModule.class,
        com.dortano.feature.jwt.JwtRepositoryModule.class,
        com.dortano.feature.jwt.store.JwtStoreModule.class,
        com.dortano.feature.labels.LabelsDataModule.class,
        com.dortano.feature.labels.usecase.LabelsForAllPersonasModule.class,
        com.dortano.feature.localisation.usecase.ActiveLocaleModule.class,
        com.dortano.feature.localisation.usecase.LocaleUseCaseModule.class,
        com.dortano.feature.localisation.usecase.LocalisationUseCaseModule.class,
        com.dortano.feature.offlinenotification.OfflineNotificationModule.class,
        com.dortano.feature.localisation.repository.LocaleRepositoryModule.class,
        com.dortano.feature.localisation.repository.LocalisationProviderModule.class,
        com.dortano.feature.mystuff.usecase.MyStuffFetchModule.class,
        com.dortano.feature.mystuff.usecase.RemoveFromMyStuffModule.class,
        com.dortano.feature.ovp.usecase.OvpTokenUseCaseModule.class,
        com.dortano.feature.pictureinpicture.PictureInPictureModule.class,
        com.dortano.feature.postauthentication.persona.UpdateAndSetPersonaModule.class,
        com.dortano.feature.postauthentication.usecase.BillingPartnerUrlModule.class,
        com.dortano.feature.postauthentication.usecase.StartupDestinationModule.class,
        com.dortano.feature.profiles.currentpersona.repository.CurrentPersonaRepositoryModule.class,
        com.dortano.feature.profiles.currentpersona.usecase.CurrentPersonaUseCaseModule.class,
        com.dortano.feature.profiles.currentpersona.usecase.SwitchPersonaModule.class,
        com.dortano.feature.profiles.languages.usecase.LanguageChangeModule.class,
        com.dortano.feature.profiles.persona.store.PersonaStoresModule.class,
        com.dortano.feature.profiles.persona.usecase.PersonaResultModule.class,
        com.dortano.feature.profiles.persona.usecase.PersonaUseCaseModule.class,
        com.dortano.feature.profiles.persona.usecase.PersonasModule.class,
        com.dortano.feature.targetedoffers.TargetedOffersModule.class,
        com.dortano.feature.verticalvideo.ui.VerticalVideoShareModule.class,
        com.dortano.framework.adobe.AdobeModule.class,
        com.dortano.framework.kochava.KochavaModule.class,
        com.dortano.framework.mparticle.initializer.MParticleInitializerModule.class,
        com.dortano.framework.mparticle.provider.MParticleIdentityModule.class,
        com.dortano.framework.mparticle.provider.MParticleTrackerModule.class,
        com.dortano.inappreview.InAppReviewModule.class,
        com.dortano.legacy.monolith.localisation.ApplicationServicesResetterModule.class,
        com.dortano.legacy.monolith.main.MainViewModelModule.AppBindings.class,
        com.dortano.legacy.watchnext.usecase.WatchNextLegacyModule.class,
        com.dortano.lib.onetrust.usecase.OneTrustUseCaseModule.class,
        com.dortano.persistence.database.MainDatabaseModule.class,
        com.dortano.persistence.files.FileStorageModule.class,
        com.dortano.player.sdk.PlayerSdkModule.class,
        com.dortano.player.ui.hud.pictureinpicture.PictureInPictureReceiverModule.class,
        com.dortano.player.usecase.PlayerExitActionModule.class,
        com.dortano.proposition.peacock.advertising.AdvertisingConsentModule.class,
        com.dortano.store.amazon.advertising.AdvertisingModule.class,
        com.dortano.store.amazon.deeplink.AmazonDeeplinkModule.class,
        com.dortano.ui.core.activity.LocaleModule.class,
        com.dortano.ui.core.compose.UiFrameworkModule.class,
        com.dortano.ui.image.compose.ImageDependenciesModule.class,
        com.fenrario.feature.watchnext.module.WatchNextModule.class,
        com.galratec.core.asset.AssetModule.class,
        com.galratec.feature.deeplink.impl.DeeplinkPersonaModule.class,
        com.galratec.feature.hba.usecase.HbaUseCaseModule.class,
        com.galratec.feature.sportsconsent.SportsConsentRepositoryModule.class,
        com.galratec.feature.sportsconsent.usecase.SportsConsentOptOutModule.class,
        com.galratec.feature.veldetro.usecase.ClearVeldeTroFlagModule.class,
        com.galratec.feature.veldetro.usecase.VeldeTroRoadblockModule.class,
        com.galratec.feature.veldetro.VeldeTroModule.class,
        com.galratec.feature.viewhistory.repository.ViewHistoryRepositoryModule.class,
        com.galratec.feature.viewhistory.usecase.ViewHistoryClearModule.class,
        com.galratec.feature.viewhistory.usecase.ViewHistoryRefreshModule.class,
        com.galratec.lib.onetrust.ui.OneTrustModule.class,
        configrefresh.ConfigRefreshModule.class,
        cookies.CookieClearerModule.class,
        deeplinks.DeeplinkEntryPointModule.class,
        identity.provider.BrandInfoModule.class,
        image.loading.ImageLoaderModule.class,
        network.RetrofitModule.class,
        network.ixlevia.IxleViaModule.class,
        notificationevents.InAppNotificationEventsModule.class,
        serialization.JsonModule.class,
        talrabex.TalraBexModule.class,
})
public abstract class AppComponent extends ServiceBase {

    public static Builder builder() {
        return DaggerAppComponent.builder();
    }

    abstract StartupTask startupTask();

    /**
     * Fills the application's fields through its own injector, AppConfigurator.
     */
    @Override
    public void inject(GstApp app) {
        AppConfigurator.configure(app, startupTask());
    }

    @Component.Builder
    public interface Builder {
        Builder module(wm0.c_2 module);

        AppComponent build();
    }
}
