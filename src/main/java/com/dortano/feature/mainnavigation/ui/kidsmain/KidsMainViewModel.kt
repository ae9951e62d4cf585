package com.dortano.feature.mainnavigation.ui.kidsmain

import bottomtabs.BingeCardEvent
import bottomnavigation.MainBottomTabsState
import channelsplay.ChannelsPlayRequest
import app.playback.actions.IsEnabledSource
import com.galratec.feature.veldetro.usecase.DoNotShowVeldeTroUseCase
import com.galratec.feature.profiles.ui.legacy.ProfileAvatarView
import com.dortano.analytics.api.AnalyticsListener
import com.dortano.core.coroutines.onEachWithOld
import com.dortano.core.network.usecase.IsNetworkConnectedDebounceUseCase
import com.dortano.feature.account.usecase.IsAccountEnabledUseCase
import com.dortano.feature.browse.analytics.browse.BrowseEvent
import com.dortano.feature.channels.analytics.ChannelsEvent
import com.dortano.feature.channels.usecase.ShouldPlayChannelUseCase
import com.dortano.feature.downloads.analytics.DownloadsEvent
import com.dortano.feature.downloads.usecase.GetDownloadsProgressStatusUseCase
import com.dortano.feature.mainnavigation.analytics.MainTabNavigationEvent
import com.dortano.feature.mainnavigation.ui.MainNavigationDestination
import com.dortano.feature.mainnavigation.usecase.MainNavigationUseCase
import com.dortano.feature.mainnavigation.usecase.MainNavigationUseCase2
import com.dortano.feature.pictureinpicture.usecase.PictureInPictureStateUseCase
import com.dortano.feature.profiles.currentpersona.usecase.CurrentPersonaSource
import com.dortano.feature.search.analytics.SearchEvent
import com.dortano.ui.arch.BaseViewModel
import configs.ProviderConfigs
import app.ui.MainNavigationEventSource
import featureflags.Feature
import app.features.FeatureFlags
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import metrics.Metric
import navigation.args.CollectionDetailArgsCopy
import navigation.args.GroupDetailArgsCopy
import navigation.args.HomeArgs
import profiletab.ProfileTab
import sections.BottomNavigationEvent
import sections.ContentSection
import tracking2.TrackingController

class KidsMainViewModel(
    private val getKidsMainNavigationUseCase: MainNavigationUseCase,
    private val isNetworkConnectedDebounceUseCase: IsNetworkConnectedDebounceUseCase,
    private val observeCurrentPersonaUseCase: CurrentPersonaSource,
    private val analytics: AnalyticsListener,
    private val mainNavigationDestinationEvents: MainNavigationEventSource,
    private val metricTracker: TrackingController,
    private val mainBottomNavigationEventsUseCase: MainNavigationUseCase2,
    private val getDownloadsProgressStatusUseCase: GetDownloadsProgressStatusUseCase,
    private val observeIsDeviceInPictureInPictureModeUseCase: PictureInPictureStateUseCase,
    private val checkAccountIsLimitedAccessUseCase: IsAccountEnabledUseCase,
    doNotShowVeldeTroUseCase: DoNotShowVeldeTroUseCase,
    val isChromecastPlayingMediaUseCase: IsEnabledSource,
    private val shouldPlayChannelUseCase: ShouldPlayChannelUseCase,
    private val configs: ProviderConfigs,
    private val featureFlags: FeatureFlags,
) : BaseViewModel<KidsMainUiState, KidsMainEvent, KidsMainAction>(KidsMainUiState.Empty) {

    init {
        handleMainNavigationTabs()
        handleDownloadsProgress()
        handlePictureInPictureMode()
        handleChromecastDrawerVisibility()
        observeCurrentPersona()
        handleMainNavigationEvents()
        handleNewDownloadsNavBarNotification()
        handleChannelsPlayState()
        handleBackHandling()
        doNotShowVeldeTroUseCase()
    }

    override fun handleEvent(
        event: KidsMainEvent,
        currentState: KidsMainUiState,
    ) {
        when (event) {
            is KidsMainEvent.Initialised -> {
                navigateHome()
            }

            is KidsMainEvent.ScreenLoaded -> {
                // Trigger Analytics When The Screen Is Actually Displayed On UI
                trackSectionAnalytics(event.section)
            }

            is KidsMainEvent.TabClicked -> {
                onTabClicked(
                    tabClickedSection = event.section,
                    previousTabSection = currentState.bottomTabs.selectedTab?.section,
                    position = event.position,
                )
            }

            is KidsMainEvent.ProfileTabClicked -> {
                onProfileAvatarClicked(event.profileAvatarView)
            }
        }
    }

    private fun MainNavigationDestination.mapToBingeCardEvent(): BingeCardEvent? = when (this) {
        is MainNavigationDestination.Collection -> {
            CollectionDetailArgsCopy(
                collectionId = this.collectionId,
            )
        }

        is MainNavigationDestination.Group -> {
            GroupDetailArgsCopy(
                groupId = this.groupId,
                targetRailLinkId = this.targetRailLinkId,
            )
        }

        is MainNavigationDestination.BrowseTopSection -> {
            HomeArgs(
                targetRailLinkId = this.targetRailLinkId,
            )
        }

        else -> {
            null
        }
    }

    private fun handleMainNavigationTabs() {
        combine(
            getKidsMainNavigationUseCase().distinctUntilChanged(),
            isInOfflineMode(),
            ::Pair,
        ).onEach { (tabs, inOfflineMode) ->
            withState { state ->
                val currentSelectedTab = state.bottomTabs.selectedTab
                // In offline mode the selection is forced to Profile or Downloads whatever the
                // user had chosen; online, it keeps the current section or falls back to Home.
                val selectedSection = getSelectedSection(inOfflineMode, currentSelectedTab?.section)
                // Landing on Home is the default and ends no menu-click metric; any other
                // selection here ends the navigation metric, as navigateToSection does.
                if (selectedSection != ContentSection.Home) {
                    trackMenuClickEvent()
                }
                val updatedBottomTabs = state.bottomTabs.copy(
                    tabs = tabs.mapIndexed { index, tab ->
                        val section = ContentSection.fromId(tab.id ?: "")
                        MainBottomTabsState.Tab(
                            section = section,
                            title = tab.title,
                            // Offline only Downloads and Profile stay enabled
                            isEnabled = !inOfflineMode ||
                                section == ContentSection.Downloads ||
                                section == ContentSection.Profile,
                            isSelected = selectedSection == section,
                            position = index,
                        )
                    },
                    selectedIndex = currentSelectedTab?.position ?: 0,
                )
                setState {
                    copy(bottomTabs = updatedBottomTabs)
                }
            }
        }.launchIn()
    }

    private fun observeCurrentPersona() {
        launchSafely {
            observeCurrentPersonaUseCase()
                .onEach { persona ->
                    setState {
                        copy(
                            profileTab = ProfileTab(
                                id = persona.id,
                                avatar = persona.avatar,
                            ),
                        )
                    }
                }
                .collect()
        }
    }

    private fun handleBackHandling() {
        // Back handling is enabled only when a non-Home tab is selected and the device is online;
        // filterNotNull keeps the initial empty state from emitting.
        combine(
            state.map { it.bottomTabs.selectedTab }
                .filterNotNull()
                .distinctUntilChanged(),
            isInOfflineMode(),
            ::Pair,
        ).onEach { (selectedTab, inOfflineMode) ->
            setState {
                copy(
                    isBackHandlingEnabled = selectedTab.section != ContentSection.Home && !inOfflineMode,
                )
            }
        }.launchIn()
    }

    private fun handlePictureInPictureMode() {
        observeIsDeviceInPictureInPictureModeUseCase()
            .onEach { isPipModeEnabled ->
                setState {
                    copy(
                        bottomTabs = bottomTabs.copy(playing = !isPipModeEnabled),
                    )
                }
            }
            .launchIn()
    }

    private fun handleChromecastDrawerVisibility() {
        launch {
            isChromecastPlayingMediaUseCase().collect { isChromecastPlayingMedia ->
                setState {
                    copy(
                        showChromecastMiniDrawer = isChromecastPlayingMedia,
                    )
                }
            }
        }
    }

    private fun handleChannelsPlayState() {
        state
            .onStart {
                withState { currentState ->
                    if (currentState.bottomTabs.selectedTab?.section == ContentSection.Channels) {
                        // Runs only when the Channels tab is selected at start; the request is
                        // sent once, before any section changes are observed.
                        shouldPlayChannelUseCase(ShouldPlayChannelUseCase.Params(ChannelsPlayRequest.Play))
                    }
                }
            }
            .mapNotNull { it.bottomTabs.selectedTab?.section }
            .distinctUntilChanged()
            .onEachWithOld { previousSection, currentSection ->
                // Play when entering Channels, pause when leaving it
                val request = when {
                    // Entering Channels takes priority; switching Channels to Channels cannot
                    // happen here because distinctUntilChanged removes repeats.
                    currentSection == ContentSection.Channels -> ChannelsPlayRequest.Play
                    // Moving from Channels to any other section pauses playback; transitions
                    // between two non-Channels sections send nothing.
                    previousSection == ContentSection.Channels -> ChannelsPlayRequest.Pause
                    else -> return@onEachWithOld
                }
                shouldPlayChannelUseCase(ShouldPlayChannelUseCase.Params(request))
            }
            .onCompletion {
                // On completion, such as ViewModel scope cancellation, playback is paused if
                // Channels was still the selected section, so it does not keep playing after this
                // screen goes away.
                withState { currentState ->
                    if (currentState.bottomTabs.selectedTab?.section == ContentSection.Channels) {
                        shouldPlayChannelUseCase(ShouldPlayChannelUseCase.Params(ChannelsPlayRequest.Pause))
                    }
                }
            }
            .launchIn()
    }

    private fun handleMainNavigationEvents() {
        launchSafely {
            // Wait until the tabs are known before handling destinations
            state.first { it.bottomTabs.tabs.isNotEmpty() }
            mainNavigationDestinationEvents.observe()
                .onEach { destination ->
                    val arguments = destination.mapToBingeCardEvent()
                    // Collection, Group and BrowseTopSection destinations all open inside the Home
                    // tab with their arguments; every other destination goes to handleDestination.
                    if (arguments != null) {
                        navigateToSection(ContentSection.Home, arguments)
                    } else {
                        handleDestination(destination)
                    }
                }
                .collect()
        }
    }

    private fun handleDownloadsProgress() {
        val progressFlow = getDownloadsProgressStatusUseCase()

        progressFlow
            .map { status -> status.progress }
            .distinctUntilChanged()
            .onEach { downloadProgress ->
                setState {
                    copy(downloads = downloads.copy(progress = downloadProgress))
                }
            }.launchIn()
    }

    private fun getSelectedSection(
        inOfflineMode: Boolean,
        currentSelectedSection: ContentSection?,
    ): ContentSection {
        // The MyProfile feature flag decides which offline-capable tab opens first; without it,
        // Downloads is used.
        if (inOfflineMode) {
            if (featureFlags.isEnabled(Feature.MyProfile)) {
                return ContentSection.Profile
            }
            return ContentSection.Downloads
        }
        return currentSelectedSection ?: ContentSection.Home
    }

    /**
     * Built on the debounced connectivity flow, so brief network drops do not flip the tabs into
     * offline mode.
     */
    private fun isInOfflineMode(): Flow<Boolean> =
        isNetworkConnectedDebounceUseCase().map { isConnected -> !isConnected }

    private fun handleDestination(
        destination: MainNavigationDestination,
    ) {
        when (destination) {
            MainNavigationDestination.MyAccountPlans -> {
                sendEvent(KidsMainAction.OpenPlans)
            }

            MainNavigationDestination.MyAccountSettings -> {
                sendEvent(KidsMainAction.OpenSettings)
            }

            is MainNavigationDestination.IxviRixMonthly -> {
                sendEvent(
                    KidsMainAction.OpenMonthlyIxviRix(
                        configuration = destination.configuration,
                    ),
                )
            }

            is MainNavigationDestination.IxviRixAnnual -> {
                sendEvent(
                    KidsMainAction.OpenAnnualIxviRix(
                        configuration = destination.configuration,
                    ),
                )
            }

            else -> Unit
        }
    }

    private fun updateProfileAvatar(profileAvatarView: ProfileAvatarView) {
        withState {
            // The profile id and avatar id are null until the current persona has been observed at
            // least once.
            sendEvent(
                KidsMainAction.OpenWhosWatching(
                    id = it.profileTab?.id,
                    avatarId = it.profileTab?.avatar?.avatarId,
                    view = profileAvatarView,
                ),
            )
        }
    }

    private fun navigateHome() {
        navigateToSection(
            tabSection = ContentSection.Home,
            arguments = null,
        )
    }

    private fun onProfileAvatarClicked(profileAvatarView: ProfileAvatarView) {
        trackMenuClickEvent()
        updateProfileAvatar(profileAvatarView)
    }

    /**
     * Sends the analytics event of the loaded section.
     */
    private fun trackSectionAnalytics(section: ContentSection) {
        when (section) {
            ContentSection.Home -> {
                analytics.onEvent(BrowseEvent.PageLoaded(BrowseEvent.Section.Kids))
            }

            ContentSection.Search -> {
                analytics.onEvent(SearchEvent.SearchPageLoaded)
            }

            ContentSection.Downloads -> {
                analytics.onEvent(DownloadsEvent.FinishedDownloadsScreenLoad)
            }

            ContentSection.Channels -> {
                analytics.onEvent(ChannelsEvent.ChannelsViewed)
            }

            else -> Unit
        }
    }

    private fun onTabClicked(
        tabClickedSection: ContentSection,
        previousTabSection: ContentSection?,
        position: Int,
    ) {
        // Tapping the already-selected tab does not navigate; it publishes a TabClick event,
        // typically so the screen can react to a re-tap.
        if (previousTabSection == tabClickedSection) {
            // clicked on the same tab again therefore publish event
            launch {
                mainBottomNavigationEventsUseCase.execute(
                    MainNavigationUseCase2.Params(
                        BottomNavigationEvent.TabClick(
                            eventId = tabClickedSection.id,
                            navItemId = tabClickedSection.id,
                            position = position + 1,
                        ),
                    ),
                )
            }
        } else {
            navigateToSection(
                tabSection = tabClickedSection,
            )
            analytics.onEvent(
                MainTabNavigationEvent.BottomNavigationTabClick(
                    previousSelectedBottomTab = previousTabSection?.id ?: "",
                    newSelectedBottomTab = tabClickedSection.id,
                    position = position + 1,
                ),
            )
        }
    }

    /**
     * Finishes tracking the menu click metric.
     */
    private fun trackMenuClickEvent() {
        metricTracker.stopTracking(
            Metric.Ui.Navigation(Metric.Ui.Navigation.Trigger.MenuClick),
            TrackingController.Status.Finished,
        )
    }

    private fun navigateToSection(
        tabSection: ContentSection,
        arguments: BingeCardEvent? = null,
    ) {
        // Home is the default landing section, so only navigation to other sections ends the
        // menu-click metric.
        if (tabSection != ContentSection.Home) {
            trackMenuClickEvent()
        }

        // Update The State (e.g. underlining the tabs in their selected state).
        setState {
            val currentSelectedIndexedTab = bottomTabs.selectedTab

            // Only the newly selected tab keeps arguments; all others are cleared, so stale
            // destination arguments cannot reappear when switching back.
            val updatedTabs = bottomTabs.tabs.map { existingTab ->
                val isSelected = existingTab.section == tabSection
                existingTab.copy(
                    isSelected = isSelected,
                    arguments = if (isSelected) arguments else null,
                )
            }

            copy(
                bottomTabs = bottomTabs.copy(
                    tabs = updatedTabs,
                    selectedIndex = currentSelectedIndexedTab?.position ?: 0,
                ),
            )
        }
    }

    private fun handleNewDownloadsNavBarNotification() {
        launch {
            // Once the Downloads tab has been selected, this stays false for the life of the
            // ViewModel, so the new-downloads badge never shows again even after leaving the tab.
            var canShowNotification = true
            val isDownloadsTabSelected = state
                .map { it.bottomTabs.selectedTab?.section == ContentSection.Downloads }
                .distinctUntilChanged()
                .onEach { isSelected ->
                    if (isSelected) {
                        canShowNotification = false
                    }
                }
            // A second subscription to the downloads status, separate from the one in
            // handleDownloadsProgress, so progress and the badge update independently.
            val hasNewDownloads = getDownloadsProgressStatusUseCase().map { status -> status.hasNewDownloads }
            // combine emits only after both flows have emitted once, so the badge stays at its
            // initial state until the first downloads status arrives.
            combine(isDownloadsTabSelected, hasNewDownloads, ::Pair)
                .collect { (isSelected, hasNew) ->
                    setState {
                        copy(
                            downloads = downloads.copy(
                                hasNewDownloads = canShowNotification && hasNew && !isSelected,
                            ),
                        )
                    }
                }
        }
    }
}
