/*
 * Drives the kids main screen's bottom navigation. It merges the navigation tabs, connectivity,
 * current persona, download progress, picture-in-picture, Chromecast and channel playback streams
 * into one KidsMainUiState through setState. UI events arrive in handleEvent, which changes tab
 * selection or sends KidsMainAction navigations and analytics. Several collectors read the
 * selected tab back from states or store.state, so tab selection is the state they share.
 * Destinations from MainNavigationEventSource are only handled once the tab list is non-empty.
 */
package com.dortano.feature.mainnavigation.ui.kidsmain

import bottomnavigation.StateSaver
import bottomnavigation.MainBottomTabsState
import app.badging.ChannelsState
import chromecast.IsChromecastPlayingMediaUseCase
import com.galratec.feature.veldetro.usecase.DoNotShowVeldeTroUseCase
import com.galratec.feature.profiles.ui.legacy.ProfileAvatarView
import com.dortano.analytics.api.AnalyticsListener
import com.dortano.core.coroutines.onEachWithOld
import com.dortano.core.network.usecase.IsNetworkConnectedDebounceUseCase
import com.dortano.feature.account.usecase.IsAccountEnabledUseCase
import com.dortano.feature.browse.analytics.browse.BrowseAnalyticsEvent
import com.dortano.feature.channels.analytics.ChannelEvent
import com.dortano.feature.channels.usecase.ShouldPlayChannelUseCase
import com.dortano.feature.downloads.analytics.DownloadsAnalyticsEvent
import com.dortano.feature.downloads.usecase.GetDownloadsProgressStatusUseCase
import com.dortano.feature.mainnavigation.analytics.MainTabNavigationEvent
import com.dortano.feature.mainnavigation.ui.MainNavigationDestination
import com.dortano.feature.mainnavigation.usecase.MainNavigationUseCase
import com.dortano.feature.mainnavigation.usecase.MainBottomNavigationTriggerEventUseCase
import com.dortano.feature.pictureinpicture.usecase.PictureInPictureStateUseCase
import com.dortano.feature.profiles.currentpersona.usecase.CurrentPersonaSource
import com.dortano.feature.search.analytics.SearchEvent2
import com.dortano.ui.arch.BaseViewModel
import configs.Configs
import app.ui.MainNavigationEventSource
import app.features.FeatureFlag2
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
import trackingevents.PerformanceMetric
import navigation.args.CollectionDetailArgsCopy
import navigation.args.GroupDetailArgsCopy
import navigation.args.HomeArgs
import bottomnav.profile.BottomNavProfileState
import com.galratec.feature.profiles.ui.legacy.model.toPersonaModel
import navigation.MainBottomNavigationEvent
import sections.ContentSection
import tracking2.TrackingController

class KidsMainViewModel(
    private val getKidsMainNavigationUseCase: MainNavigationUseCase,
    private val isNetworkConnectedDebounceUseCase: IsNetworkConnectedDebounceUseCase,
    private val observeCurrentPersonaUseCase: CurrentPersonaSource,
    private val analytics: AnalyticsListener,
    private val mainNavigationDestinationEvents: MainNavigationEventSource,
    private val metricTracker: TrackingController,
    private val mainBottomNavigationEventsUseCase: MainBottomNavigationTriggerEventUseCase,
    private val getDownloadsProgressStatusUseCase: GetDownloadsProgressStatusUseCase,
    private val observeIsDeviceInPictureInPictureModeUseCase: PictureInPictureStateUseCase,
    internal val checkAccountIsLimitedAccessUseCase: IsAccountEnabledUseCase,
    doNotShowVeldeTroUseCase: DoNotShowVeldeTroUseCase,
    val isChromecastPlayingMediaUseCase: IsChromecastPlayingMediaUseCase,
    private val shouldPlayChannelUseCase: ShouldPlayChannelUseCase,
    private val configs: Configs,
    private val featureFlags: FeatureFlags,
) : BaseViewModel<KidsMainUiState, KidsMainEvent, KidsMainAction>(KidsMainUiState.Empty) {

    /**
     * Each collector is started once at construction, and doNotShowVeldeTroUseCase is invoked here
     * only, since it is a plain constructor parameter and not a stored property.
     */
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
                // Initialised selects the Home tab with no arguments attached.
                navigateHome()
            }

            is KidsMainEvent.ScreenLoaded -> {
                // Trigger Analytics When The Screen Is Actually Displayed On UI
                trackSectionAnalytics(event.section)
            }

            is KidsMainEvent.TabClicked -> {
                // The previous section is read from currentState, before any change, so
                // onTabClicked can tell a reselection from a switch.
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

    /**
     * Collection, Group and BrowseTopSection become argument objects carried by the Home tab.
     * Every other destination yields null, which sends it to handleDestination instead.
     */
    private fun MainNavigationDestination.mapToBingeCardEvent(): StateSaver? = when (this) {
        is MainNavigationDestination.Collection -> {
            CollectionDetailArgsCopy(
                collectionDetailId = this.collectionId,
            )
        }

        is MainNavigationDestination.Group -> {
            GroupDetailArgsCopy(
                groupDetailId = this.groupId,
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
        // Re-runs whenever either the distinct tab list or the offline flag emits, rebuilding
        // every tab from scratch.
        combine(
            getKidsMainNavigationUseCase().distinctUntilChanged(),
            isInOfflineMode(),
            ::Pair,
        ).onEach { (tabs, inOfflineMode) ->
            store.state.value.let { state ->
                val currentSelectedTab = state.bottomTabs.selectedTab
                // Offline overrides the current choice. With the MyProfile flag on, Profile is
                // selected, otherwise Downloads; online, the current section is kept, or Home when
                // none is selected.
                val selectedSection = getSelectedSection(inOfflineMode, currentSelectedTab?.section)
                // Any selection other than Home finishes the menu-click metric, including the
                // forced offline selection.
                if (selectedSection != ContentSection.Home) {
                    trackMenuClickEvent()
                }
                // The previous position falls back to 0 when no tab was selected yet.
                val updatedBottomTabs = state.bottomTabs.copy(
                    tabs = tabs.mapIndexed { index, tab ->
                        val section = ContentSection.fromId(tab.id ?: "")
                        MainBottomTabsState.Tab(
                            section = section,
                            description = tab.title,
                            // Offline only Downloads and Profile stay enabled
                            isEnabled = !inOfflineMode ||
                                section == ContentSection.Downloads ||
                                section == ContentSection.Profile,
                            isSelected = selectedSection == section,
                            position = index,
                        )
                    },
                    previousSelectedTabPosition = currentSelectedTab?.position ?: 0,
                )
                setState {
                    copy(bottomTabs = updatedBottomTabs)
                }
            }
        }.launch()
    }

    private fun observeCurrentPersona() {
        launch {
            // A null persona, or a persona whose model maps to null, clears profileTab.
            observeCurrentPersonaUseCase()
                .onEach { persona ->
                    setState {
                        copy(
                            profileTab = persona?.toPersonaModel(configs.get())?.let {
                                BottomNavProfileState(
                                    id = it.id,
                                    avatar = it.avatar,
                                    type = it.type,
                                )
                            },
                        )
                    }
                }
                .collect()
        }
    }

    private fun handleBackHandling() {
        // filterNotNull means nothing is set until some tab is selected.
        combine(
            states.map { it.bottomTabs.selectedTab }
                .filterNotNull()
                .distinctUntilChanged(),
            isInOfflineMode(),
            ::Pair,
        ).onEach { (selectedTab, inOfflineMode) ->
            setState {
                // For example, Search while online gives true; Home, or any tab while offline,
                // gives false.
                copy(
                    handleBackPresses = selectedTab.section != ContentSection.Home && !inOfflineMode,
                )
            }
        }.launch()
    }

    private fun handlePictureInPictureMode() {
        // The bottom bar is hidden while the device is in picture-in-picture mode and shown again
        // when it leaves.
        observeIsDeviceInPictureInPictureModeUseCase()
            .onEach { isPipModeEnabled ->
                setState {
                    copy(
                        bottomTabs = bottomTabs.copy(isVisible = !isPipModeEnabled),
                    )
                }
            }
            .launch()
    }

    private fun handleChromecastDrawerVisibility() {
        launch {
            // The drawer visibility simply mirrors whether Chromecast is playing media.
            isChromecastPlayingMediaUseCase().collect { isChromecastPlayingMedia ->
                setState {
                    copy(
                        isChromecastDrawerVisible = isChromecastPlayingMedia,
                    )
                }
            }
        }
    }

    private fun handleChannelsPlayState() {
        // Turns changes of the selected section into Entering or Exiting requests for channel
        // playback.
        states
            .onStart {
                // Covers the case where Channels is already selected when collection starts, so
                // playback is requested without a section change.
                store.state.value.let { currentState ->
                    if (currentState.bottomTabs.selectedTab?.section == ContentSection.Channels) {
                        shouldPlayChannelUseCase(ShouldPlayChannelUseCase.Params(ChannelsState.EnteringChannels))
                    }
                }
            }
            .mapNotNull { it.bottomTabs.selectedTab?.section }
            .distinctUntilChanged()
            .onEachWithOld { previousSection, currentSection ->
                // Play when entering Channels, pause when leaving it
                val request = when {
                    // Entering is checked first. Home to Channels requests Entering, Channels to
                    // Search requests Exiting, and Home to Search makes no call.
                    currentSection == ContentSection.Channels -> ChannelsState.EnteringChannels
                    previousSection == ContentSection.Channels -> ChannelsState.ExitingChannels
                    else -> return@onEachWithOld
                }
                shouldPlayChannelUseCase(ShouldPlayChannelUseCase.Params(request))
            }
            .onCompletion {
                // If collection ends while Channels is selected, playback is told to exit so it
                // does not keep running.
                store.state.value.let { currentState ->
                    if (currentState.bottomTabs.selectedTab?.section == ContentSection.Channels) {
                        shouldPlayChannelUseCase(ShouldPlayChannelUseCase.Params(ChannelsState.ExitingChannels))
                    }
                }
            }
            .launch()
    }

    private fun handleMainNavigationEvents() {
        launch {
            // Wait until the tabs are known before handling destinations
            states.first { it.bottomTabs.tabs.isNotEmpty() }
            mainNavigationDestinationEvents.destinations
                .onEach { destination ->
                    val arguments = destination.mapToBingeCardEvent()
                    // Destinations with arguments open on the Home tab carrying those arguments.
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
        // Only changes in totalDownloadProgress update the Downloads tab, because equal
        // consecutive values are dropped.
        val progressFlow = getDownloadsProgressStatusUseCase()

        progressFlow
            .map { status -> status.totalDownloadProgress }
            .distinctUntilChanged()
            .onEach { downloadProgress ->
                setState {
                    copy(downloadsTab = downloadsTab.copy(progress = downloadProgress))
                }
            }.launch()
    }

    private fun getSelectedSection(
        inOfflineMode: Boolean,
        currentSelectedSection: ContentSection?,
    ): ContentSection {
        if (inOfflineMode) {
            // Which tab stays reachable offline depends on the MyProfile flag.
            if (featureFlags.isEnabled(FeatureFlag2.MyProfile)) {
                return ContentSection.Profile
            }
            return ContentSection.Downloads
        }
        return currentSelectedSection ?: ContentSection.Home
    }

    private fun isInOfflineMode(): Flow<Boolean> =
        isNetworkConnectedDebounceUseCase().map { isConnected -> !isConnected }

    private fun handleDestination(
        destination: MainNavigationDestination,
    ) {
        // Only the plan, settings, monthly and annual destinations produce an action. Anything
        // else that reaches here is ignored.
        when (destination) {
            MainNavigationDestination.MyAccountPlans -> {
                navigate(KidsMainAction.OpenPlans)
            }

            MainNavigationDestination.MyAccountSettings -> {
                navigate(KidsMainAction.OpenSettings)
            }

            is MainNavigationDestination.IxviRixMonthly -> {
                navigate(
                    KidsMainAction.OpenMonthlyIxviRix(
                        configuration = destination.configuration,
                    ),
                )
            }

            is MainNavigationDestination.IxviRixAnnual -> {
                navigate(
                    KidsMainAction.OpenAnnualIxviRix(
                        configuration = destination.configuration,
                    ),
                )
            }

            else -> Unit
        }
    }

    private fun updateProfileAvatar(profileAvatarView: ProfileAvatarView?) {
        // Uses the current profileTab, so both ids are null when no persona is known.
        store.state.value.let {
            navigate(
                KidsMainAction.OpenWhosWatching(
                    profileId = it.profileTab?.id,
                    avatarId = it.profileTab?.avatar?.id,
                    profileAvatarView = profileAvatarView,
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

    private fun onProfileAvatarClicked(profileAvatarView: ProfileAvatarView?) {
        // The metric is finished before the navigation is sent.
        trackMenuClickEvent()
        updateProfileAvatar(profileAvatarView)
    }

    /**
     * Sends the analytics event of the loaded section.
     */
    private fun trackSectionAnalytics(section: ContentSection) {
        // Only Home, Search, Downloads and Channels send an event; other sections are silent.
        when (section) {
            ContentSection.Home -> {
                analytics.onEvent(BrowseAnalyticsEvent.NavigationTabClick(BrowseAnalyticsEvent.BrowseSection.Kids))
            }

            ContentSection.Search -> {
                analytics.onEvent(SearchEvent2.SearchPageLoaded)
            }

            ContentSection.Downloads -> {
                analytics.onEvent(DownloadsAnalyticsEvent.PageLoadEvent)
            }

            ContentSection.Channels -> {
                analytics.onEvent(ChannelEvent.ChannelsViewed)
            }

            else -> Unit
        }
    }

    private fun onTabClicked(
        tabClickedSection: ContentSection,
        previousTabSection: ContentSection?,
        position: Int,
    ) {
        // Tapping the already selected tab does not navigate; it publishes TabReselected through
        // the use case inside a coroutine.
        if (previousTabSection == tabClickedSection) {
            // clicked on the same tab again therefore publish event
            launch {
                mainBottomNavigationEventsUseCase(
                    MainBottomNavigationTriggerEventUseCase.Params(
                        MainBottomNavigationEvent.TabReselected(
                            currentTabName = tabClickedSection.id,
                            clickedTabName = tabClickedSection.id,
                            clickedTabPosition = position + 1,
                        ),
                    ),
                )
            }
        } else {
            // A different tab is selected with no arguments, which also clears arguments from
            // every other tab.
            navigateToSection(
                tabSection = tabClickedSection,
            )
            analytics.onEvent(
                MainTabNavigationEvent.MainBottomNavigationTabClick(
                    currentTabName = previousTabSection?.id ?: "",
                    clickedTabName = tabClickedSection.id,
                    clickedTabPosition = position + 1,
                ),
            )
        }
    }

    /**
     * Finishes tracking the menu click metric.
     */
    private fun trackMenuClickEvent() {
        // Called from tab rebuilding, profile clicks and non-Home navigation, each time with the
        // Finished status.
        metricTracker.stopTracking(
            PerformanceMetric.Navigation.Interaction(PerformanceMetric.Navigation.Interaction.Type.MenuClick),
            TrackingController.TrackingStatus.Finished,
        )
    }

    private fun navigateToSection(
        tabSection: ContentSection,
        arguments: StateSaver? = null,
    ) {
        // Home is excluded, so the initial navigateHome does not finish the metric.
        if (tabSection != ContentSection.Home) {
            trackMenuClickEvent()
        }

        // Update The State (e.g. underlining the tabs in their selected state).
        setState {
            val currentSelectedIndexedTab = bottomTabs.selectedTab

            // Only tabs whose section equals tabSection become selected, and only they keep the
            // arguments. If no tab matches, none is selected.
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
                    previousSelectedTabPosition = currentSelectedIndexedTab?.position ?: 0,
                ),
            )
        }
    }

    private fun handleNewDownloadsNavBarNotification() {
        launch {
            // This local flag is shared by both flows of this coroutine. It only ever goes from
            // true to false, once the Downloads tab is selected.
            var canShowNotification = true
            // The indicator is shown only while downloads are pending, the Downloads tab is not
            // selected, and that tab has never been selected. For example, after the user visits
            // Downloads and leaves, new pending downloads keep it hidden.
            val isDownloadsTabSelected = states
                .map { it.bottomTabs.selectedTab?.section == ContentSection.Downloads }
                .distinctUntilChanged()
                .onEach { isSelected ->
                    if (isSelected) {
                        canShowNotification = false
                    }
                }
            // "New" means at least one pending download.
            val hasNewDownloads = getDownloadsProgressStatusUseCase().map { status -> status.pendingDownloadCount > 0 }
            // combine waits for a first value from both flows before setting any state.
            combine(isDownloadsTabSelected, hasNewDownloads, ::Pair)
                .collect { (isSelected, hasNew) ->
                    setState {
                        copy(
                            downloadsTab = downloadsTab.copy(
                                finishedIndicatorVisible = canShowNotification && hasNew && !isSelected,
                            ),
                        )
                    }
                }
        }
    }
}
