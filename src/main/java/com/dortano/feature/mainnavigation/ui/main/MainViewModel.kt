/*
 * Holds the state of the main screen's bottom navigation and turns screen events, app-wide
 * destination events and background data into tab changes, navigation actions and in-app
 * notifications. The tab list is rebuilt whenever the menu, the debounced connectivity or the
 * window size changes. Other collectors watch the same store for tab changes to hide
 * notifications, start or stop channel playback, set back handling and show the downloads
 * indicator. Each collector is started from init. Destination events wait until the tab list is
 * non-empty, because tab selection only marks tabs that already exist. One-shot coroutines show
 * subscription, email verification, maturity migration and re-entry onboarding notifications.
 */
package com.dortano.feature.mainnavigation.ui.main

import app.profile2.EmailVerificationData
import app.profile2.SubscriptionStatus
import app.profile2.toLabel
import app.subscription.UserSubscriptionNotificationParams
import app.analytics.event.ProfileEvent
import app.analytics.event.AuthEvent
import app.analytics.event.LifecycleEvent
import app.analytics.event.NotificationEvent
import app.badging.ChannelsState
import chromecast.IsChromecastPlayingMediaUseCase
import com.galratec.feature.veldetro.usecase.ShouldDisplayVeldeTroRoadblockUseCase
import com.galratec.feature.profiles.ui.legacy.ProfileAvatarView
import com.dortano.analytics.api.AnalyticsListener
import com.dortano.core.common.extensions.isNotNullOrEmpty
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.core.coroutines.onEachWithOld
import com.dortano.core.menu.usecase.FetchFreshMenuUseCase
import com.dortano.core.network.usecase.IsNetworkConnectedDebounceUseCase
import com.dortano.core.network.usecase.IsNetworkConnectedUseCase
import com.dortano.core.network.usecase.NetworkReconnectedDebounceUseCase
import com.dortano.feature.account.usecase.IsAccountEnabledUseCase
import com.dortano.feature.account.usecase.GetEmailVerificationDataUseCase
import com.dortano.feature.account.usecase.GetFreshUserSubscriptionUseCase
import com.dortano.feature.account.usecase.SendVerificationEmailUseCase
import com.dortano.feature.billing.usecase.GetPartnerCodeUseCase
import com.dortano.feature.billing.usecase.IsSamePartnerPurchaseBilledUseCase
import com.dortano.feature.browse.analytics.browse.BrowseAnalyticsEvent
import com.dortano.feature.channels.analytics.ChannelEvent
import com.dortano.feature.channels.usecase.ShouldPlayChannelUseCase
import com.dortano.feature.downloads.analytics.DownloadsAnalyticsEvent
import com.dortano.feature.downloads.usecase.GetDownloadsProgressStatusUseCase
import com.dortano.feature.inappnotifications.InAppNotification
import com.dortano.feature.mainnavigation.analytics.MainTabNavigationEvent
import com.dortano.feature.mainnavigation.ui.MainNavigationDestination
import com.dortano.feature.mainnavigation.usecase.MainBottomNavigationTriggerEventUseCase
import com.dortano.feature.mainnavigation.usecase.MainNavigationUseCase
import com.dortano.feature.pictureinpicture.usecase.PictureInPictureStateUseCase
import com.dortano.feature.profiles.currentpersona.usecase.CurrentPersonaSource
import com.dortano.feature.profiles.currentpersona.usecase.GetCurrentPersonaUseCase
import com.dortano.feature.profiles.currentpersona.usecase.ShouldShowReEntryOnboardingNotificationUseCase
import com.dortano.feature.profiles.talvitia.usecases.SetTalviTiaMigrationNotificationShownUseCase
import com.dortano.feature.profiles.talvitia.usecases.ShouldShowTalviTiaMigrationNotificationUseCase
import com.dortano.feature.search.analytics.SearchEvent2
import com.dortano.feature.targetedoffers.SendTargetedOffersEvent
import com.dortano.feature.useronboarding.usecase.UpdateOnboardingStatusUseCase
import com.dortano.player.usecase.GetDeviceIdUseCase
import com.dortano.ui.arch.BaseViewModel
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.Labels
import common.result.Result
import configs.Configs
import app.features.FeatureFlag2
import app.features.FeatureFlags
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlin.time.toKotlinDuration
import app.ui.AppFlags
import app.ui.MainNavigationEventSource
import app.ui.PersonaNotifier
import navigation.MainBottomNavigationEvent
import sections.ContentSection as MainNavigationSection
import bottomnavigation.MainBottomTabsState
import mainnavigationstate.TabArguments
import maturitynotification.TalviTiaInAppNotificationEmitter
import inappnotifications.NotificationController
import app.onboarding.OnboardingSkipState
import app.sharing.UserVeldeTroState
import app.profile.settings.Persona
import tabarguments.BrowseTabArguments
import bottomnav.profile.BottomNavProfileState
import com.galratec.feature.profiles.ui.legacy.model.toPersonaModel
import tracking2.TrackingController
import trackingevents.PerformanceMetric

/**
 * Every collaborator is injected through the constructor. Besides the store inherited from
 * BaseViewModel, which starts at MainUiState.DEFAULT_STATE, the class keeps only two fields of its
 * own: notificationShown and isCompactWindow.
 */
class MainViewModel(
    private val mainNavigationUseCase: MainNavigationUseCase,
    private val isNetworkConnectedUseCase: IsNetworkConnectedUseCase,
    private val isNetworkConnectedDebounceUseCase: IsNetworkConnectedDebounceUseCase,
    private val observeCurrentPersonaUseCase: CurrentPersonaSource,
    private val getCurrentPersonaUseCase: GetCurrentPersonaUseCase,
    private val getEmailVerificationDataUseCase: GetEmailVerificationDataUseCase,
    private val sendVerificationEmailUseCase: SendVerificationEmailUseCase,
    private val setTalviTiaMigrationNotificationShownUseCase: SetTalviTiaMigrationNotificationShownUseCase,
    private val shouldShowTalviTiaMigrationNotificationUseCase: ShouldShowTalviTiaMigrationNotificationUseCase,
    private val talviTiaMigrationInAppNotificationEmitter: TalviTiaInAppNotificationEmitter,
    private val inAppNotificationEvents: NotificationController,
    private val reEntryOnboardingInAppNotificationEmitter: PersonaNotifier,
    private val configs: Configs,
    private val analytics: AnalyticsListener,
    private val dispatcherProvider: DispatcherProvider,
    private val mainNavigationDestinationEvents: MainNavigationEventSource,
    private val metricTracker: TrackingController,
    private val fetchFreshMenuUseCase: FetchFreshMenuUseCase,
    private val getNetworkReconnectedDebounceUseCase: NetworkReconnectedDebounceUseCase,
    private val mainBottomNavigationEventsUseCase: MainBottomNavigationTriggerEventUseCase,
    private val getDownloadsProgressStatusUseCase: GetDownloadsProgressStatusUseCase,
    private val shouldPlayChannelUseCase: ShouldPlayChannelUseCase,
    private val observeIsDeviceInPictureInPictureModeUseCase: PictureInPictureStateUseCase,
    internal val checkAccountIsLimitedAccessUseCase: IsAccountEnabledUseCase,
    private val isChromecastPlayingMediaUseCase: IsChromecastPlayingMediaUseCase,
    private val shouldShowReEntryOnboardingNotificationUseCase: ShouldShowReEntryOnboardingNotificationUseCase,
    private val updateOnboardingStatusUseCase: UpdateOnboardingStatusUseCase,
    private val navArgs: AppFlags,
    private val getFreshUserSubscriptionUseCase: GetFreshUserSubscriptionUseCase,
    private val isSamePartnerPurchaseBilledUseCase: IsSamePartnerPurchaseBilledUseCase,
    private val getDeviceIdUseCase: GetDeviceIdUseCase,
    private val getStoreSubscriptionDeeplinkUrlUseCase: GetPartnerCodeUseCase,
    private val shouldDisplayVeldeTroRoadblockUseCase: ShouldDisplayVeldeTroRoadblockUseCase,
    private val labels: Labels,
    private val sendTargetedOffersEvent: SendTargetedOffersEvent,
    private val featureFlags: FeatureFlags,
) : BaseViewModel<MainUiState, MainUiEvent, MainNavigationAction>(MainUiState.DEFAULT_STATE) {
    // Only trackFirstLaunch reads and sets this flag. It limits the AutoLogin analytics event to
    // once per view model instance.
    private var notificationShown: Boolean = false
    // Starts as non-compact until the first window-size event, so ZentaBex stays hidden on the
    // first tab build.
    private val isCompactWindow = MutableStateFlow(false)

    // Most of these calls start long-lived collectors on the view model's scope.
    // showUserSubscriptionNotification and checkUserVerificationDataIfNetworkConnected run once.
    // handleMainNavigationEvents suspends until the tab list is non-empty, so it does not depend
    // on handleMainNavigationTabs having emitted first.
    init {
        handleMainNavigationTabs()
        handleNetworkReconnection()
        handleDownloadsProgress()
        handlePictureInPictureMode()
        handleChromecastDrawerVisibility()
        observeCurrentPersona()
        handleMainNavigationEvents()
        handleNewDownloadsNavBarNotification()
        handleChannelsPlayState()
        handleHideNotificationsWhenLeavingBrowse()
        handleBackHandling()
        showUserSubscriptionNotification()
        checkUserVerificationDataIfNetworkConnected()
    }

    // TabClicked passes the section that is selected in the state at the time of the click.
    // onTabClicked compares that section with the clicked one to tell a reselection from a switch.
    // ScreenLoaded only sends analytics and never changes the state.
    override fun handleEvent(event: MainUiEvent, currentState: MainUiState) = when (event) {
        is MainUiEvent.Idle -> handleHomeSelected()
        is MainUiEvent.ProfileTabClicked -> handleProfileAvatarClick(event.profileAvatarView)
        is MainUiEvent.TabClicked -> onTabClicked(event.section, currentState.bottomTabs.selectedTab?.section, event.position)
        is MainUiEvent.ScreenLoaded -> trackSectionSelected(event.section)
        is MainUiEvent.WindowSizeChanged -> {
            // The compact flag feeds the tab-building combine, so a change re-evaluates whether
            // ZentaBex or Downloads is shown.
            isCompactWindow.value = event.isCompact
        }
    }

    // Each debounced reconnection triggers a fresh menu fetch on the IO dispatcher. The fetch
    // result is not used here.
    private fun handleNetworkReconnection() {
        getNetworkReconnectedDebounceUseCase().onEach {
                fetchFreshMenuUseCase()
            }.launch(dispatcherProvider.io())
    }

    // The tab bar is hidden for as long as the device is in picture-in-picture mode, and shown
    // again when it leaves.
    private fun handlePictureInPictureMode() {
        observeIsDeviceInPictureInPictureModeUseCase().onEach { isDeviceInPipMode ->
                reduce {
                    copy(
                        bottomTabs = bottomTabs.copy(isVisible = !isDeviceInPipMode),
                    )
                }
            }.launch()
    }

    // Only the total progress reaches the state. distinctUntilChanged skips a reduce when other
    // download fields change but the total stays the same.
    private fun handleDownloadsProgress() {
        getDownloadsProgressStatusUseCase()
                .map { it.totalDownloadProgress }
                .distinctUntilChanged()
                .onEach { downloadProgress ->
                    reduce {
                        copy(
                            downloadsTab = downloadsTab.copy(progress = downloadProgress),
                        )
                    }
                }.launch()
    }

    // Fires only on a move away from Home. For example, Home to Search hides the current
    // notification, while Search to Channels leaves it in place.
    private fun handleHideNotificationsWhenLeavingBrowse() {
        states
                .map { it.bottomTabs.selectedTab }
                .onEachWithOld { previousTab, currentTab ->
                    if (previousTab?.section == MainNavigationSection.Home && currentTab?.section != MainNavigationSection.Home) {
                        inAppNotificationEvents.hideNotification()
                    }
                }.launch()
    }

    // Destinations arriving before the tabs exist would be lost, because selectTab maps over the
    // current tab list and an empty list selects nothing. Channels, Collection and Search switch
    // tabs. Every other destination goes to navigateTo.
    private fun handleMainNavigationEvents() {
        launch {
            // wait until the tabs are available before handling destinations
            states.first { it.bottomTabs.tabs.isNotEmpty() }
            mainNavigationDestinationEvents.destinations
                .onEach { destination ->
                    val tabArguments = destination.toTabArguments()
                    when (destination) {
                        is MainNavigationDestination.Channels -> selectTab(MainNavigationSection.Channels, tabArguments)
                        is MainNavigationDestination.Collection -> selectTab(MainNavigationSection.Home, tabArguments)
                        is MainNavigationDestination.Search -> selectTab(MainNavigationSection.Search, tabArguments)
                        else -> navigateTo(destination)
                    }
                }
                .collect()
        }
    }

    // isDownloadsTabUnvisited is local to this coroutine. Once Downloads has been selected it
    // stays false for the life of the collector. For example: a download is pending while Home is
    // selected, so the indicator shows. The user opens Downloads and it hides. The user goes back
    // to Home while still downloading, and it stays hidden.
    private fun handleNewDownloadsNavBarNotification() {
        launch {
            var isDownloadsTabUnvisited = true
            combine(
                states
                    .map { it.bottomTabs.selectedTab?.section == MainNavigationSection.Downloads }
                    .distinctUntilChanged()
                    .onEach { isDownloadsSelected ->
                        if (isDownloadsSelected) {
                            isDownloadsTabUnvisited = false
                        }
                    },
                getDownloadsProgressStatusUseCase().map { it.pendingDownloadCount > 0 },
                ::Pair,
            ).collect { (isDownloadsSelected, isDownloading) ->
                reduce {
                    copy(
                        downloadsTab = downloadsTab.copy(
                            finishedIndicatorVisible = isDownloading && !isDownloadsSelected && isDownloadsTabUnvisited,
                        ),
                    )
                }
            }
        }
    }

    // Any emission from the menu, offline mode or window size rebuilds the whole tab list from the
    // current store state. The selected section is recomputed each time, so going offline forces
    // the selection onto Profile or Downloads.
    @SuppressWarnings("LongMethod")
    private fun handleMainNavigationTabs() {
        combine(
                mainNavigationUseCase().distinctUntilChanged(),
                observeIsInOfflineMode(),
                isCompactWindow,
                ::Triple,
            ).onEach { (menuItems, isInOfflineMode, isCompact) ->
                store.state.value.let { state ->
                    val currentSelectedTab = state.bottomTabs.selectedTab
                    // Going through getSelectedSection means an offline emission can override a
                    // section the user picked. The previous selection is still kept as
                    // previousSelectedTabPosition below.
                    val selectedSection = getSelectedSection(isInOfflineMode, currentSelectedTab?.section)
                    // This stops the MenuClick metric whenever the rebuilt selection is not Home,
                    // even if no click happened.
                    if (selectedSection != MainNavigationSection.Home) {
                        trackMenuClick()
                    }
                    // The id comparison ignores case, so a menu id of "zentabex" and one of
                    // "ZENTABEX" both enable the vertical feed.
                    val hasZentaBex = menuItems.any {
                        it.id.equals(MainNavigationSection.ZentaBex.id, ignoreCase = true)
                    }
                    val bottomTabs = state.bottomTabs
                    // Defaults to 0 when no tab is selected yet, as on the first build.
                    val previousTabPosition = currentSelectedTab?.position ?: 0
                    // Counts tabs hidden so far, so that each visible tab's position skips hidden
                    // ones. For example, with menu items [Home, ZentaBex, Downloads] on a wide
                    // window, ZentaBex is hidden and Downloads gets position 1 rather than 2.
                    var hiddenTabsCount = 0
                    // A hidden tab gets the same position as the next visible tab, because the
                    // counter is only incremented after the tab is built. In the example above,
                    // both ZentaBex and Downloads get position 1.
                    val tabs = menuItems.mapIndexed { index, menuItem ->
                        val section = MainNavigationSection.fromId(menuItem.id ?: "")
                        // ZentaBex and Downloads exclude each other when the vertical feed is available
                        val isVisible = when (section) {
                            // ZentaBex is shown only on a compact window whose menu contains a
                            // vertical feed item. Downloads takes its place otherwise, so exactly
                            // one of the two is visible.
                            MainNavigationSection.ZentaBex -> isCompact && hasZentaBex
                            MainNavigationSection.Downloads -> !(isCompact && hasZentaBex)
                            else -> true
                        }
                        // Arguments are section, title, a flag, selection, visibility and
                        // position. The flag is true for every tab while online; offline, it is
                        // true only for Downloads and Profile. The selection argument is true only
                        // for the section chosen by getSelectedSection.
                        val tab = MainBottomTabsState.Tab(
                            section,
                            menuItem.title,
                            !isInOfflineMode || section == MainNavigationSection.Downloads || section == MainNavigationSection.Profile,
                            selectedSection == section,
                            isVisible,
                            index - hiddenTabsCount,
                        )
                        if (!isVisible) {
                            hiddenTabsCount++
                        }
                        tab
                    }
                    // Tab arguments are not carried over, because each Tab is built fresh. Any
                    // arguments set earlier by selectTab are dropped on rebuild.
                    val newBottomTabs = bottomTabs.copy(tabs = tabs, previousSelectedTabPosition = previousTabPosition)
                    reduce { copy(bottomTabs = newBottomTabs) }
                }
            }.launch()
    }

    // The local isInOfflineMode holds the result of navArgs.isDismissible(), which is also sent as
    // isDeeplink. A null persona counts as not Adult.
    private suspend fun handleVeldeTro(currentPersona: Persona?) {
        val isInOfflineMode = navArgs.isDismissible()
        val veldeTroState = shouldDisplayVeldeTroRoadblockUseCase(
            ShouldDisplayVeldeTroRoadblockUseCase.Params(
                isAdult = currentPersona?.type == Persona.PersonaType.Adult,
                isDeeplink = isInOfflineMode,
            ),
        )
        // A metadata result opens the roadblock only if reason, slug and type are all non-null and
        // non-empty; otherwise nothing happens. The targeted offers event is sent only for a
        // non-metadata result when navArgs.isDismissible() is false.
        if (veldeTroState is UserVeldeTroState.UserVeldeTroMetadata) {
            val reason = veldeTroState.reason
            val slug = veldeTroState.slug
            val type = veldeTroState.type
            if (reason.isNotNullOrEmpty() && slug.isNotNullOrEmpty() && type.isNotNullOrEmpty()) {
                navigate(MainNavigationAction.OpenVeldeTro(slug = slug, reason = reason, type = type))
            }
        } else if (!isInOfflineMode) {
            sendTargetedOffersEvent()
        }
    }

    // Stops the MenuClick metric before navigating, the same as a tab change away from Home.
    private fun handleProfileAvatarClick(profileAvatarView: ProfileAvatarView?) {
        trackMenuClick()
        handleProfileAvatarSelection(profileAvatarView)
    }

    // Reads the ids from the profile tab state, which observeCurrentPersona keeps up to date. Both
    // ids are null when no persona is set.
    private fun handleProfileAvatarSelection(profileAvatarView: ProfileAvatarView?) {
        store.state.value.let {
            val profileId = it.profileTab?.id
            val avatarId = it.profileTab?.avatar?.id
            navigate(
                MainNavigationAction.OpenWhosWatching(
                    profileId,
                    avatarId,
                    profileAvatarView,
                ),
            )
        }
    }

    // Each persona emission is handled one after another inside onEach. A slow roadblock check
    // therefore delays the next profile tab update.
    private fun observeCurrentPersona() {
        launch {
            observeCurrentPersonaUseCase()
                .onEach { persona ->
                    // The profile tab follows the current persona (none clears it) before the
                    // paid-sharing check runs, as the screen's persona update (PersonaUpdateLambda) does.
                    reduce {
                        copy(profileTab = persona?.toPersonaModel(configs.get())?.let { BottomNavProfileState(it.id, it.avatar, it.type) })
                    }
                    handleVeldeTro(persona)
                }
                .collect()
        }
    }

    // The Idle event selects Home without arguments. Because the section is Home, selectTab does
    // not stop the MenuClick metric.
    private fun handleHomeSelected() {
        selectTab(MainNavigationSection.Home)
    }

    // Analytics positions are one-based, so a click on position 0 is reported as 1. The reported
    // current tab name is empty when nothing was selected.
    private fun onTabClicked(
        tabClickedSection: MainNavigationSection,
        previousTabSection: MainNavigationSection?,
        position: Int,
    ) {
        analytics.onEvent(
            MainTabNavigationEvent.MainBottomNavigationTabClick(
                currentTabName = previousTabSection?.id.orEmpty(),
                clickedTabName = tabClickedSection.id,
                clickedTabPosition = position + 1,
            ),
        )
        // Clicking the already-selected tab only emits a TabReselected event, with the section id
        // as both names and the one-based position. The state is left unchanged.
        if (previousTabSection == tabClickedSection) {
            launch {
                mainBottomNavigationEventsUseCase(
                    MainBottomNavigationTriggerEventUseCase.Params(
                        MainBottomNavigationEvent.TabReselected(
                            tabClickedSection.id,
                            tabClickedSection.id,
                            position + 1,
                        ),
                    ),
                )
            }
            return
        }
        selectTab(tabClickedSection)
    }

    // Sections not listed send no section event, but trackFirstLaunch runs for every ScreenLoaded
    // event.
    private fun trackSectionSelected(section: MainNavigationSection) {
        when (section) {
            MainNavigationSection.Home -> analytics.onEvent(
                BrowseAnalyticsEvent.NavigationTabClick(BrowseAnalyticsEvent.BrowseSection.Browse),
            )

            MainNavigationSection.Channels -> analytics.onEvent(ChannelEvent.ChannelsViewed)
            MainNavigationSection.Search -> analytics.onEvent(SearchEvent2.SearchPageLoaded)
            MainNavigationSection.Downloads -> analytics.onEvent(DownloadsAnalyticsEvent.PageLoadEvent)
            else -> {}
        }

        trackFirstLaunch()
    }

    // The AutoLogin event goes out on the first loaded screen for which navArgs.isRequired() is
    // true. After that, notificationShown blocks it.
    private fun trackFirstLaunch() {
        if (navArgs.isRequired() && !notificationShown) {
            analytics.onEvent(AuthEvent.AutoLogin)
            notificationShown = true
        }
    }

    // Offline, the selection goes to Profile when the MyProfile flag is on, and to Downloads
    // otherwise. Online, the current section is kept, defaulting to Home. For example, Search is
    // selected and the connection drops, so Downloads is selected. After reconnecting, the
    // selection stays on Downloads, because that is now the current section.
    private fun getSelectedSection(
        inOfflineMode: Boolean,
        currentSelectedSection: MainNavigationSection?,
    ): MainNavigationSection {
        if (inOfflineMode) {
            if (featureFlags.isEnabled(FeatureFlag2.MyProfile)) {
                return MainNavigationSection.Profile
            }
            return MainNavigationSection.Downloads
        }
        return currentSelectedSection ?: MainNavigationSection.Home
    }

    // The tab-building and back-handling collectors each call this, so each one asks the debounced
    // use case for its own flow.
    private fun observeIsInOfflineMode(): Flow<Boolean> =
        isNetworkConnectedDebounceUseCase().map { isConnected -> !isConnected }

    // Destinations not listed, including Channels, Collection and Search, do nothing here.
    // handleMainNavigationEvents sends those three to selectTab instead.
    private fun navigateTo(destination: MainNavigationDestination) {
        when (destination) {
            MainNavigationDestination.MyAccountSettings -> navigate(MainNavigationAction.OpenSettings)
            MainNavigationDestination.MyAccountPlans -> navigate(MainNavigationAction.OpenPlans)
            is MainNavigationDestination.VerticalPlaylist ->
                navigate(MainNavigationAction.OpenVerticalPlaylist(destination.railId, destination.playlistIndex, destination.clipIndex))

            is MainNavigationDestination.Game -> navigate(MainNavigationAction.OpenGame(destination.url, destination.name, destination.contentExperienceFeatures))
            is MainNavigationDestination.AddOnPanel -> navigate(MainNavigationAction.OpenAddOnPanel(destination.configuration))
            is MainNavigationDestination.VelletixLive -> navigate(
                MainNavigationAction.OpenVelletixLive(destination.tileId, destination.railId, destination.pageId, destination.providerVariantId),
            )

            else -> {}
        }
    }

    private fun MainNavigationDestination.toTabArguments(): TabArguments? = when (this) {
        is MainNavigationDestination.Collection -> BrowseTabArguments(collectionId)
        else -> null
    }

    // A failed subscription fetch gives a null status, and the method then returns null. The order
    // of the checks decides the result. InGrace with a same-partner purchase gets a button to the
    // plans. OnHold with a same-partner purchase gets a button to the manage URL. OnHold otherwise
    // gets a message with no button.
    private suspend fun resolveNotificationParams(deviceId: String): UserSubscriptionNotificationParams? {
        val isSamePartnerPurchaseBilled = isSamePartnerPurchaseBilledUseCase()
        val subscription = when (val result = getFreshUserSubscriptionUseCase(deviceId)) {
            is Result.Success -> result.value
            is Result.Failure -> null
        }
        val status = subscription?.status
        if (isSamePartnerPurchaseBilled && status == SubscriptionStatus.InGrace) {
            // The partner code for the deeplink is fetched when the button is clicked, not when
            // the notification is built.
            return UserSubscriptionNotificationParams(
                titleLabel = LabelStringIds.subscriptionInGraceMessage,
                buttonLabel = LabelStringIds.subscriptionInGraceAction,
                status = status,
                buttonAction = {
                    analytics.onEvent(ProfileEvent.UpdatePaymentClick)
                    navigate(MainNavigationAction.OpenSubscriptionPlans(getStoreSubscriptionDeeplinkUrlUseCase()))
                },
            )
        }
        if (isSamePartnerPurchaseBilled && status == SubscriptionStatus.OnHold) {
            // Unlike the grace case, this URL is read from the configs once, when the notification
            // params are resolved.
            val manageSubscriptionUrl = configs.get().billing.links.manageSubscriptionUrl
            return UserSubscriptionNotificationParams(
                titleLabel = LabelStringIds.subscriptionOnHoldMessage,
                buttonLabel = LabelStringIds.subscriptionOnHoldAction,
                status = status,
                buttonAction = {
                    analytics.onEvent(ProfileEvent.UpdatePaymentClick)
                    navigate(MainNavigationAction.OpenSubscriptionPlans(manageSubscriptionUrl))
                },
            )
        }
        if (status == SubscriptionStatus.OnHold) {
            return UserSubscriptionNotificationParams(
                titleLabel = LabelStringIds.subscriptionOnHoldNoActionMessage,
                status = status,
            )
        }
        return null
    }

    // Also used as the resend button callback of the verification notification. Any result other
    // than Result.Success shows the error notification, which has its own configured duration.
    internal fun sendVerificationEmail() {
        launch(dispatcherProvider.main()) {
            val isSuccess = sendVerificationEmailUseCase() is Result.Success
            val emailVerificationConfig = configs.get().emailVerification
            val notification = if (isSuccess) {
                InAppNotification(
                    icon = InAppNotification.Icon.Success,
                    message = InAppNotification.Label.StringResource(LabelStringIds.verificationEmailSent),
                    timeout = InAppNotification.Timeout.Timed.Custom(
                        emailVerificationConfig.notificationDuration.toKotlinDuration(),
                    ),
                    primaryButton = null,
                    secondaryButton = null,
                )
            } else {
                InAppNotification(
                    icon = InAppNotification.Icon.Error,
                    message = InAppNotification.Label.StringResource(LabelStringIds.verificationEmailFailed),
                    timeout = InAppNotification.Timeout.Timed.Custom(
                        emailVerificationConfig.errorNotificationDuration.toKotlinDuration(),
                    ),
                    primaryButton = null,
                    secondaryButton = null,
                )
            }

            inAppNotificationEvents.showNotification(notification)
        }
    }

    // The plural label is used only for 1 or more days. For example, 3 gives the plural resource
    // with count 3. A null, zero or negative count falls back to the generic verify label.
    private fun showVerificationNotification(verificationData: EmailVerificationData) {
        val duration = configs.get().emailVerification.notificationDuration.toKotlinDuration()
        val numberOfDaysLeftToVerify: Int? = verificationData.numberOfDaysLeftToVerify
        val daysLeftRange = IntRange(1, Int.MAX_VALUE)
        val label = if (numberOfDaysLeftToVerify != null && daysLeftRange.contains(numberOfDaysLeftToVerify)) {
            InAppNotification.Label.StringPluralResource(LabelStringIds.verifyEmailDaysLeft, numberOfDaysLeftToVerify)
        } else {
            InAppNotification.Label.StringResource(LabelStringIds.verifyEmail)
        }
        val notification = InAppNotification(
            icon = InAppNotification.Icon.Information,
            message = label,
            timeout = InAppNotification.Timeout.Timed.Custom(duration),
            primaryButton = InAppNotification.Button.Callback(
                InAppNotification.Label.StringResource(LabelStringIds.resendVerificationEmail),
                ::sendVerificationEmail,
            ),
            secondaryButton = InAppNotification.Button.Dismiss(
                InAppNotification.Label.StringResource(LabelStringIds.dismiss),
            ),
        )

        inAppNotificationEvents.showNotification(notification)
    }

    // Runs on the IO dispatcher and navigates only when there is a current persona with a non-null
    // id.
    private fun navigateToProfileEdit() {
        launch(dispatcherProvider.io()) {
            val persona = getCurrentPersonaUseCase()
            val personaId = persona?.id
            if (personaId != null) {
                navigate(MainNavigationAction.OpenProfileEdit(personaId))
            }
        }
    }

    // Click handler passed to the migration notification. It stops the MenuClick metric, then
    // opens the profile edit screen for the current persona.
    private fun onTalviTiaNotificationClicked() {
        trackMenuClick()
        navigateToProfileEdit()
        analytics.onEvent(NotificationEvent.Opened)
    }

    private fun onTalviTiaNotificationDismissed() {
        analytics.onEvent(NotificationEvent.Dismissed)
    }

    // The notification is emitted and the Confirmed event is sent before the shown state is
    // recorded. If the recording step fails, the notification has already been shown.
    private fun showMaturityMigrationNotificationIfNeeded() {
        launch(dispatcherProvider.io()) {
            val shouldShowNotification = shouldShowTalviTiaMigrationNotificationUseCase()
            if (shouldShowNotification) {
                talviTiaMigrationInAppNotificationEmitter.emit(
                    ::onTalviTiaNotificationClicked,
                    ::onTalviTiaNotificationDismissed,
                )
                analytics.onEvent(NotificationEvent.Confirmed)

                setTalviTiaMigrationNotificationShownUseCase()
            }
        }
    }

    // Needs both the show flag and a current persona. The onboarding status is set to Skipped
    // right after the notification appears, whatever the user does with it. Accepting navigates
    // only when the persona has an avatar, whose ambient colour is passed on.
    private fun showReentryNotificationIfNeeded() {
        launch(dispatcherProvider.io()) {
            val shouldShowNotification = shouldShowReEntryOnboardingNotificationUseCase()

            if (!shouldShowNotification) return@launch

            val currentPersona = getCurrentPersonaUseCase() ?: return@launch

            reEntryOnboardingInAppNotificationEmitter.showPersonaNotification(
                personaName = currentPersona.displayName,
                onAccept = {
                    currentPersona.avatar?.let {
                        navigate(MainNavigationAction.OpenUserOnboarding(it.ambientColor))
                        analytics.onEvent(LifecycleEvent.OnboardingStarted)
                    }
                },
                onDismiss = {
                    analytics.onEvent(
                        LifecycleEvent.NotificationManuallyDismissed,
                    )
                },
                onTimeout = { analytics.onEvent(LifecycleEvent.NotificationDismissed) },
            )

            analytics.onEvent(LifecycleEvent.NotificationAppeared)

            updateOnboardingStatusUseCase(
                UpdateOnboardingStatusUseCase.Input(
                    personaId = currentPersona.id,
                    onboardingStatus = OnboardingSkipState.Skipped,
                ),
            )
        }
    }

    // Runs once at creation. The load event uses the status label of the resolved params. The
    // button is built only when both label and action exist, which is true for the two
    // same-partner cases but not for plain OnHold.
    private fun showUserSubscriptionNotification() {
        launch {
            val deviceId = getDeviceIdUseCase()
            val accountNotificationParams = resolveNotificationParams(deviceId)
            if (accountNotificationParams != null) {
                analytics.onEvent(
                    ProfileEvent.UpdatePaymentNotificationLoad(
                        state = accountNotificationParams.status.toLabel(),
                    ),
                )
                val secondaryMessage = accountNotificationParams.buttonLabel
                val secondaryAction = accountNotificationParams.buttonAction
                inAppNotificationEvents.showNotification(
                    InAppNotification(
                        icon = InAppNotification.Icon.Error,
                        title = InAppNotification.Label.Text(labels.getString(accountNotificationParams.titleLabel)),
                        message = InAppNotification.Label.Text(""),
                        primaryButton = if (secondaryMessage != null && secondaryAction != null) {
                            InAppNotification.Button.Callback(
                                InAppNotification.Label.Text(labels.getString(secondaryMessage)),
                                secondaryAction,
                            )
                        } else {
                            null
                        },
                    ),
                )
            }
        }
    }

    // Only the first connectivity value is read, so if the device is offline at creation, none of
    // these notifications are retried later. The migration and re-entry checks run whenever there
    // is a persona, whether or not the verification notification was shown.
    private fun checkUserVerificationDataIfNetworkConnected() {
        launch(dispatcherProvider.io()) {
            val isConnected = isNetworkConnectedUseCase().first()
            if (!isConnected) return@launch

            val persona = getCurrentPersonaUseCase() ?: return@launch

            val verificationData = getEmailVerificationDataUseCase()
            // Shows only for an editable persona with unverified email data and
            // navArgs.isAvailable() true. Missing verification data skips it.
            if (persona.canEdit && verificationData != null && !verificationData.isVerified &&
                navArgs.isAvailable()
            ) {
                showVerificationNotification(verificationData)
            }
            showMaturityMigrationNotificationIfNeeded()
            showReentryNotificationIfNeeded()
        }
    }

    // Ends the MenuClick interaction metric with status Finished. It is called from tab rebuilds,
    // tab selections, avatar clicks and the migration notification click.
    private fun trackMenuClick() {
        metricTracker.stopTracking(
            PerformanceMetric.Navigation.Interaction(PerformanceMetric.Navigation.Interaction.Type.MenuClick),
            TrackingController.TrackingStatus.Finished,
        )
    }

    // Exactly one tab is selected: the one whose section matches. Arguments are kept only on that
    // tab and cleared on all others. If the section is not in the list, no tab ends up selected.
    // The old selected position is saved first so the previous position can be read later.
    private fun selectTab(tabSection: MainNavigationSection, arguments: TabArguments? = null) {
        if (tabSection != MainNavigationSection.Home) {
            trackMenuClick()
        }
        reduce {
            val previousTabPosition = bottomTabs.selectedTab?.position ?: 0
            val tabs = bottomTabs.tabs.map { tab ->
                val isSelected = tab.section == tabSection
                tab.copy(isSelected = isSelected, arguments = if (isSelected) arguments else null)
            }
            copy(bottomTabs = bottomTabs.copy(tabs = tabs, previousSelectedTabPosition = previousTabPosition))
        }
    }

    // filterNotNull means nothing is set until some tab is selected. Back presses are handled only
    // on a non-Home tab while online. For example, Search online gives true, and Search offline
    // gives false.
    private fun handleBackHandling() {
        combine(
                states
                    .map { it.bottomTabs.selectedTab }
                    .filterNotNull()
                    .distinctUntilChanged(),
                observeIsInOfflineMode(),
                ::Pair,
            ).onEach { (tab, isOffline) ->
                reduce {
                    copy(
                        handleBackPresses = tab.section != MainNavigationSection.Home && !isOffline,
                    )
                }
            }.launch()
    }

    // Playback is told to start when the Channels tab is entered and to stop when it is left.
    // Changes between two other sections are ignored. The onStart and onCompletion checks cover a
    // collection that begins or ends while Channels is already selected.
    private fun handleChannelsPlayState() {
        // starts playback when collection begins while the Channels tab is selected
        val statesWithInitialCheck = states.onStart {
            store.state.value.let { state ->
                if (state.bottomTabs.selectedTab?.section == MainNavigationSection.Channels) {
                    shouldPlayChannelUseCase(ShouldPlayChannelUseCase.Params(ChannelsState.EnteringChannels))
                }
            }
        }

        statesWithInitialCheck
                .map { it.bottomTabs.selectedTab?.section }
                .distinctUntilChanged()
                .onEachWithOld { previousSection, currentSection ->
                    val channelsState = when {
                        currentSection == MainNavigationSection.Channels -> ChannelsState.EnteringChannels
                        previousSection == MainNavigationSection.Channels -> ChannelsState.ExitingChannels
                        else -> return@onEachWithOld
                    }
                    shouldPlayChannelUseCase(ShouldPlayChannelUseCase.Params(channelsState))
                }
                // stops playback when collection ends while the Channels tab is selected
                .onCompletion {
                    store.state.value.let { state ->
                        if (state.bottomTabs.selectedTab?.section == MainNavigationSection.Channels) {
                            shouldPlayChannelUseCase(ShouldPlayChannelUseCase.Params(ChannelsState.ExitingChannels))
                        }
                    }
                }.launch()
    }

    // Each emitted value is copied into the state, so the drawer follows the playback flag
    // directly.
    private fun handleChromecastDrawerVisibility() {
        launch {
            // expose the visibility flag for the chromecast drawer in the state
            isChromecastPlayingMediaUseCase().collect {
                reduce {
                    copy(isChromecastDrawerVisible = it)
                }
            }
        }
    }
}
