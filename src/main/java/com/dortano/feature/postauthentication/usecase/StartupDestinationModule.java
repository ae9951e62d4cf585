/*
 * Dagger module that wires start-up after sign-in. GetStartupDestinationUseCaseImpl receives a
 * current-persona resolver, a precondition executor, six precondition task factories and four
 * destination resolvers. There is one resolver each for a single persona, multiple personas, no
 * current persona and a deleted current persona. Each factory is a lambda that captures its
 * injected dependencies once and takes that run's inputs as arguments, so each start-up builds
 * fresh tasks. Supporting providers build the label-fetch and persona-update work schedulers over
 * WorkManager, the same-partner billing check, the free-tier cap and a cast of the message display
 * controller.
 */
package com.dortano.feature.postauthentication.usecase;

import androidx.work.WorkManager;
import app.braze.gate.DisplayStateHolder;
import app.features.FeatureFlags;
import app.work2.DelayedWorkHandler;
import com.dortano.core.coroutines.DispatcherProvider;
import com.dortano.core.initializers.syncprecondition.PreconditionExecutor;
import com.dortano.core.initializers.syncprecondition.PreconditionExecutorImpl;
import com.dortano.feature.account.usecase.CheckFreshAccountSegmentNoAccessUseCase;
import com.dortano.feature.account.usecase.GetUserSubscriptionUseCase;
import com.dortano.feature.account.usecase.HasAccountFlagUseCase;
import com.dortano.feature.account.usecase.IsAccountFlagUseCase;
import com.dortano.feature.account.usecase.IsUserAuthenticatedUseCase;
import com.dortano.feature.billing.usecase.GetPartnerIdUseCase;
import com.dortano.feature.billing.usecase.IsInAppPurchaseAvailableUseCase;
import com.dortano.feature.billing.usecase.IsPurchaseRestoreAvailableUseCase;
import com.dortano.feature.billing.usecase.IsSamePartnerPurchaseBilledUseCase;
import com.dortano.feature.billing.usecase.IsSamePartnerPurchaseBilledUseCaseImpl;
import com.dortano.feature.labels.worker.FetchLabelsForAllPersonasWorkScheduler;
import com.dortano.feature.labels.worker.FetchLabelsForAllPersonasWorkSchedulerImpl;
import com.dortano.feature.localisation.LocalisationHandler;
import com.dortano.feature.localisation.usecase.LocaleEventHandler;
import com.dortano.feature.postauthentication.persona.DetermineCurrentPersona;
import com.dortano.feature.postauthentication.persona.DetermineCurrentPersonaImpl;
import com.dortano.feature.postauthentication.persona.StartFetchLabelsForAllPersonasWorkScheduler;
import com.dortano.feature.postauthentication.persona.StartFetchLabelsForAllPersonasWorkSchedulerImpl;
import com.dortano.feature.postauthentication.preconditions.FirstTimeSetupTask;
import com.dortano.feature.postauthentication.preconditions.FirstTimeSetupTaskImpl;
import com.dortano.feature.postauthentication.preconditions.LocalisationUnavailableTask;
import com.dortano.feature.postauthentication.preconditions.LocalisationUnavailableTaskImpl;
import com.dortano.feature.postauthentication.preconditions.ShowFixBillingRoadblockTask;
import com.dortano.feature.postauthentication.preconditions.ShowFixBillingRoadblockTaskImpl;
import com.dortano.feature.postauthentication.preconditions.ShowFreeTierRoadblockTask;
import com.dortano.feature.postauthentication.preconditions.ShowFreeTierRoadblockTaskImpl;
import com.dortano.feature.postauthentication.preconditions.ShowNoAccessRoadblockTask;
import com.dortano.feature.postauthentication.preconditions.ShowNoAccessRoadblockTaskImpl;
import com.dortano.feature.postauthentication.preconditions.ShowPrivacyAgreementNoticeTask;
import com.dortano.feature.postauthentication.preconditions.ShowPrivacyAgreementNoticeTaskImpl;
import com.dortano.feature.postauthentication.resolvers.StartupDestination;
import com.dortano.feature.postauthentication.resolvers.StartupDestinationForCurrentPersonaDeleted;
import com.dortano.feature.postauthentication.resolvers.StartupDestinationForMultiplePersonas;
import com.dortano.feature.postauthentication.resolvers.StartupDestinationForMultiplePersonasImpl;
import com.dortano.feature.postauthentication.resolvers.StartupDestinationForNoCurrentPersona;
import com.dortano.feature.postauthentication.resolvers.StartupDestinationForNoCurrentPersonaImpl;
import com.dortano.feature.postauthentication.resolvers.StartupDestinationForSinglePersonaImpl;
import com.dortano.feature.postauthentication.worker.UpdateAndSetPersonaScheduler;
import com.dortano.feature.postauthentication.worker.UpdateAndSetPersonaSchedulerImpl;
import com.dortano.feature.profiles.currentpersona.usecase.GetCurrentPersonaUseCase;
import com.dortano.feature.profiles.currentpersona.usecase.SetCurrentPersonaLockUseCase;
import com.dortano.feature.profiles.persona.usecase.GetProfilesUseCase;
import com.dortano.feature.profiles.persona.usecase.IsFirstTimeSetupUseCase;
import com.dortano.feature.upsell.repository.UpsellRepository;
import com.dortano.framework.brazekit.DisplayFlagListener;
import com.dortano.framework.brazekit.IsDeeplinkInternal;
import com.dortano.player.usecase.GetDeviceIdUseCase;
import com.galratec.feature.hba.usecase.ShouldShowHbaSignedOutNotificationUseCase;
import configs.Configs;
import dagger.Module;
import dagger.Provides;
import deeplink.failover.DeeplinkFailoverGuard;
import deeplink.IsCurrentPersonaValidForDeeplinkUseCase;
import deeplink.route.PersonaRouter;
import freetier.ShouldDisplayFreeTierRoadblockUseCase;
import freetier.ShouldDisplayFreeTierRoadblockUseCaseImpl;
import kotlinx.coroutines.CoroutineScope;

/**
 * Where start-up goes after authentication: the precondition tasks (each made per run by its
 * factory), then the destination for the current persona.
 */
@Module
public final class StartupDestinationModule {
    /**
     * No instances are needed, because every provider here is static.
     */
    private StartupDestinationModule() {
    }

    /**
     * All four destination resolvers are provided further down. The single-persona resolver is
     * bound under the plain StartupDestination type, so any StartupDestination injection in the
     * graph receives that resolver.
     */
    @Provides
    static GetStartupDestinationUseCase provideGetStartupDestinationUseCase(
            DetermineCurrentPersona determineCurrentPersona, PreconditionExecutor preconditionExecutor,
            LocalisationUnavailableTask.Factory localisationUnavailableTaskFactory,
            ShowNoAccessRoadblockTask.ShowNoAccessRoadblockTaskFactory showNoAccessRoadblockTaskFactory,
            ShowFixBillingRoadblockTask.Factory showFixBillingRoadblockTask,
            ShowPrivacyAgreementNoticeTask.ShowPrivacyAgreementNoticeTaskFactory showPrivacyAgreementNoticeTask,
            ShowFreeTierRoadblockTask.Factory showFreeTierRoadblockTaskFactory,
            FirstTimeSetupTask.Factory firstTimeSetupTaskFactory,
            StartupDestination startupDestinationForSinglePersona,
            StartupDestinationForMultiplePersonas startupDestinationForMultiplePersonas,
            StartupDestinationForNoCurrentPersona startupDestinationForNoCurrentPersona,
            StartupDestinationForCurrentPersonaDeleted startupDestinationForCurrentPersonaDeleted) {
        // Arguments are passed in declaration order: resolver, executor, the six factories, then
        // the four destinations in the order single, multiple, none and deleted.
        return new GetStartupDestinationUseCaseImpl(determineCurrentPersona, preconditionExecutor,
                localisationUnavailableTaskFactory, showNoAccessRoadblockTaskFactory, showFixBillingRoadblockTask,
                showPrivacyAgreementNoticeTask, showFreeTierRoadblockTaskFactory, firstTimeSetupTaskFactory,
                startupDestinationForSinglePersona, startupDestinationForMultiplePersonas,
                startupDestinationForNoCurrentPersona, startupDestinationForCurrentPersonaDeleted);
    }

    @Provides
    static HandleLocalisationEventUseCase provideHandleLocalisationEventUseCase(
            LocaleEventHandler createLocalisationChangeEventNotificationUseCase) {
        // The notifier wraps the injected LocaleEventHandler and is exposed under the
        // HandleLocalisationEventUseCase type.
        return new LocalisationChangeEventNotifier(createLocalisationChangeEventNotificationUseCase);
    }

    @Provides
    static PreconditionExecutor providePreconditionExecutor() {
        // The provider is unscoped, so each GetStartupDestinationUseCase built from this graph
        // receives its own executor instance.
        return new PreconditionExecutorImpl();
    }

    /** Each run gets its own task, holding whether start-up heads to the downloads. */
    @Provides
    static ShowNoAccessRoadblockTask.ShowNoAccessRoadblockTaskFactory provideShowNoAccessRoadblockTaskFactory(
            FeatureFlags featureFlags, CheckFreshAccountSegmentNoAccessUseCase checkFreshAccountSegmentNoAccessUseCase,
            GetBillingPartnerUrlUseCase getRoadblockSlugUseCase, DisplayStateHolder roadblockDisplayCoordinator,
            IsPurchaseRestoreAvailableUseCase shouldOpenBraviLorRoadblockOffersUseCase) {
        // The lambda captures the five injected dependencies once. On each call it passes that
        // run's shouldGoToDownloads as the third constructor argument. GetBillingPartnerUrlUseCase
        // comes from BillingPartnerUrlModule, and the DisplayStateHolder is the same type also
        // given to the fix-billing and free-tier tasks.
        return shouldGoToDownloads -> new ShowNoAccessRoadblockTaskImpl(featureFlags,
                checkFreshAccountSegmentNoAccessUseCase, shouldGoToDownloads, getRoadblockSlugUseCase,
                roadblockDisplayCoordinator, shouldOpenBraviLorRoadblockOffersUseCase);
    }

    @Provides
    static ShowPrivacyAgreementNoticeTask.ShowPrivacyAgreementNoticeTaskFactory
            provideShowPrivacyAgreementNoticeTaskFactory(HasAccountFlagUseCase shouldShowPrivacyAgreementNoticeUseCase) {
        // comingFromSignUpJourney is the per-run input. The single captured dependency is
        // HasAccountFlagUseCase, passed first.
        return comingFromSignUpJourney -> new ShowPrivacyAgreementNoticeTaskImpl(
                shouldShowPrivacyAgreementNoticeUseCase, comingFromSignUpJourney);
    }

    @Provides
    static FirstTimeSetupTask.Factory provideFirstTimeSetupTaskFactory(IsFirstTimeSetupUseCase isFirstTimeSetupUseCase) {
        // The factory takes three per-run inputs (deeplinkNavigation, isKidsPlayableContent and
        // abortIfFailover) and appends them, in that order, after the captured first-time-setup
        // check.
        return (deeplinkNavigation, isKidsPlayableContent, abortIfFailover) -> new FirstTimeSetupTaskImpl(
                isFirstTimeSetupUseCase, deeplinkNavigation, isKidsPlayableContent, abortIfFailover);
    }

    @Provides
    static StartupDestination provideStartupDestinationForSinglePersona(PersonaRouter homeDestination,
            DeeplinkFailoverGuard isDeeplinkFailover, UpdateAndSetPersonaScheduler updateAndSetPersonaScheduler) {
        // This resolver and the multiple-persona resolver below receive the same three inputs:
        // router, failover guard and persona-update scheduler. Their behaviour differs only
        // through the implementation class each one builds.
        return new StartupDestinationForSinglePersonaImpl(homeDestination, isDeeplinkFailover,
                updateAndSetPersonaScheduler);
    }

    @Provides
    static StartupDestinationForMultiplePersonas provideStartupDestinationForMultiplePersonas(
            PersonaRouter homeDestination, DeeplinkFailoverGuard isDeeplinkFailover,
            UpdateAndSetPersonaScheduler updateAndSetPersonaScheduler) {
        // The scheduler it receives is built by the provider at the end of this module, over
        // WorkManager.
        return new StartupDestinationForMultiplePersonasImpl(homeDestination, isDeeplinkFailover,
                updateAndSetPersonaScheduler);
    }

    @Provides
    static StartupDestinationForCurrentPersonaDeleted provideStartupDestinationForCurrentPersonaDeleted(
            ShouldShowHbaSignedOutNotificationUseCase shouldShowHbaSignedInNotificationUseCase) {
        // The class is built directly, with no interface. It depends only on the signed-out
        // notification check, which the no-current-persona resolver also receives.
        return new StartupDestinationForCurrentPersonaDeleted(shouldShowHbaSignedInNotificationUseCase);
    }

    @Provides
    static DetermineCurrentPersona provideDetermineCurrentPersona(GetCurrentPersonaUseCase getCurrentPersonaUseCase,
            GetProfilesUseCase getAllPersonasUseCase,
            StartFetchLabelsForAllPersonasWorkScheduler startFetchLabelsForAllPersonasWorkScheduler,
            IsUserAuthenticatedUseCase isUserAuthenticatedUseCase,
            IsCurrentPersonaValidForDeeplinkUseCase isCurrentPersonaValidForDeeplinkUseCase,
            SetCurrentPersonaLockUseCase setCurrentPersonaLockUseCase, FeatureFlags featureFlags) {
        // The label-fetch starter passed here is the one built further down, which in turn wraps
        // the WorkManager-based scheduler. Feature flags arrive as the last argument.
        return new DetermineCurrentPersonaImpl(getCurrentPersonaUseCase, getAllPersonasUseCase,
                startFetchLabelsForAllPersonasWorkScheduler, isUserAuthenticatedUseCase,
                isCurrentPersonaValidForDeeplinkUseCase, setCurrentPersonaLockUseCase, featureFlags);
    }

    @Provides
    static StartupDestinationForNoCurrentPersona provideStartupDestinationForNoCurrentPersona(
            DeeplinkFailoverGuard isDeeplinkFailover,
            ShouldShowHbaSignedOutNotificationUseCase shouldShowHbaSignedInNotificationUseCase) {
        // Unlike the single- and multiple-persona resolvers, this one gets no router and no
        // scheduler, only the failover guard and the signed-out notification check.
        return new StartupDestinationForNoCurrentPersonaImpl(isDeeplinkFailover,
                shouldShowHbaSignedInNotificationUseCase);
    }

    @Provides
    static StartFetchLabelsForAllPersonasWorkScheduler provideStartFetchLabelsForAllPersonasWorkScheduler(
            CoroutineScope scope, DispatcherProvider dispatcherProvider, FeatureFlags featureFlags,
            FetchLabelsForAllPersonasWorkScheduler fetchLabelsForAllPersonasWorkScheduler) {
        // The provider wraps the plain WorkManager scheduler from the next provider with a
        // coroutine scope, dispatchers and feature flags. This starter, not the plain scheduler,
        // is what DetermineCurrentPersona receives.
        return new StartFetchLabelsForAllPersonasWorkSchedulerImpl(scope, dispatcherProvider, featureFlags,
                fetchLabelsForAllPersonasWorkScheduler);
    }

    @Provides
    static FetchLabelsForAllPersonasWorkScheduler provideFetchLabelsForAllPersonasWorkScheduler(
            WorkManager workManager) {
        // The provider is unscoped: each injection creates a new scheduler over the injected
        // WorkManager.
        return new FetchLabelsForAllPersonasWorkSchedulerImpl(workManager);
    }

    @Provides
    static LocalisationUnavailableTask.Factory provideLocalisationUnavailableTaskFactory(
            LocalisationHandler localisationHandler, Configs configs) {
        // isComingFromServiceUnavailable is supplied on each run. The localisation handler and
        // configs are captured once per factory.
        return isComingFromServiceUnavailable -> new LocalisationUnavailableTaskImpl(localisationHandler, configs,
                isComingFromServiceUnavailable);
    }

    @Provides
    static ShowFixBillingRoadblockTask.Factory provideShowFixBillingRoadblockTaskFactory(FeatureFlags featureFlags,
            Configs configs, GetUserSubscriptionUseCase getFreshUserSubscriptionUseCase,
            IsSamePartnerPurchaseBilledUseCase isSamePartnerPurchaseBilledUseCase,
            GetDeviceIdUseCase getDeviceIdUseCase, DisplayStateHolder roadblockDisplayCoordinator,
            IsDeeplinkInternal doesBrazeMessageHaveRoadblockExtra) {
        // This factory takes no arguments because the task has no per-run input, yet each call
        // still yields a new task. It shares the DisplayStateHolder and IsDeeplinkInternal types
        // with the free-tier task.
        return () -> new ShowFixBillingRoadblockTaskImpl(featureFlags, configs, getFreshUserSubscriptionUseCase,
                isSamePartnerPurchaseBilledUseCase, getDeviceIdUseCase, roadblockDisplayCoordinator,
                doesBrazeMessageHaveRoadblockExtra);
    }

    @Provides
    static ShowFreeTierRoadblockTask.Factory provideShowFreeTierRoadblockTaskFactory(FeatureFlags featureFlags,
            Configs configs, IsAccountFlagUseCase isAccountFreeUseCase,
            ShouldDisplayFreeTierRoadblockUseCase shouldDisplayFreeTierRoadblockUseCase,
            GetCurrentPersonaUseCase getCurrentPersonaUseCase,
            IsInAppPurchaseAvailableUseCase isInAppPromosEnabledUseCase, DisplayStateHolder roadblockDisplayCoordinator,
            IsDeeplinkInternal doesBrazeMessageHaveRoadblockExtra) {
        // deeplinkNavigation is the per-run input and goes seventh of nine constructor arguments.
        // This task also receives GetCurrentPersonaUseCase, which persona resolution receives too.
        return deeplinkNavigation -> new ShowFreeTierRoadblockTaskImpl(featureFlags, configs, isAccountFreeUseCase,
                shouldDisplayFreeTierRoadblockUseCase, getCurrentPersonaUseCase, isInAppPromosEnabledUseCase,
                deeplinkNavigation, roadblockDisplayCoordinator, doesBrazeMessageHaveRoadblockExtra);
    }

    /** The free-tier roadblock's frequency cap, kept by the upsell repository. */
    @Provides
    static ShouldDisplayFreeTierRoadblockUseCase provideShouldDisplayFreeTierRoadblockUseCase(
            UpsellRepository upsellRepository) {
        // The provider is unscoped, so each free-tier factory captures its own instance; the cap's
        // state stays in the injected UpsellRepository.
        return new ShouldDisplayFreeTierRoadblockUseCaseImpl(upsellRepository);
    }

    /**
     * Whether a Braze roadblock message was displayed: the app's one Braze message display controller
     * (MainViewModelModule.AppBindings), which answers both as its display listener and as this check.
     */
    @Provides
    static IsDeeplinkInternal provideBrazeRoadblockMessageDisplayed(DisplayFlagListener brazeMessageDisplayController) {
        // The cast compiles for any DisplayFlagListener, but injection throws ClassCastException
        // if the bound listener does not also implement IsDeeplinkInternal. Any new listener
        // binding must therefore implement both types.
        return (IsDeeplinkInternal) brazeMessageDisplayController;
    }

    @Provides
    static UpdateAndSetPersonaScheduler provideUpdateAndSetPersonaScheduler(WorkManager workManager,
            DelayedWorkHandler delayedWorkHandler) {
        // Both persona-count destination resolvers receive this scheduler. Each injection creates
        // a new instance over the injected WorkManager and DelayedWorkHandler.
        return new UpdateAndSetPersonaSchedulerImpl(workManager, delayedWorkHandler);
    }

    @Provides
    static IsSamePartnerPurchaseBilledUseCase provideIsSamePartnerPurchaseBilledUseCase(
            GetPartnerIdUseCase getBillingPartnerUseCase, GetUserSubscriptionUseCase getFreshUserSubscriptionUseCase,
            GetDeviceIdUseCase getDeviceIdUseCase) {
        // The fix-billing task receives this check, and it also takes the same
        // GetUserSubscriptionUseCase and GetDeviceIdUseCase directly.
        return new IsSamePartnerPurchaseBilledUseCaseImpl(getBillingPartnerUseCase, getFreshUserSubscriptionUseCase,
                getDeviceIdUseCase);
    }
}
