package com.dortano.feature.mainnavigation.ui.kidsmain

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dortano.feature.mainnavigation.ui.MainNavigationDestination
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import maintabs.TabDestination
import menu.ContentSection

/**
 * Drives the kids main screen: bottom tab selection, back handling, channel playback, and the
 * downloads tab's progress and new-downloads indicator, all held in one state flow.
 */
@HiltViewModel
class KidsMainViewModel @Inject constructor(
    //region Private properties
    private val mainNavigation: MainNavigation,
    private val newDownloadsNotification: NewDownloadsNotification,
    private val observeBottomMenuItemsUseCase: ObserveBottomMenuItemsUseCase,
    private val observeCampaignProgressUseCase: AssetDownloadProgressUseCase,
    //endregion
) : ViewModel() {

    //region Internal properties
    private val _state = MutableStateFlow(KidsMainUiState())
    val state: StateFlow<KidsMainUiState> = _state.asStateFlow()

    /**
     * Stateless navigation effect - issued for destinations that are not bottom tabs.
     */
    private val _navigationEffect = Channel<MainNavigationDestination>(Channel.BUFFERED)
    /**
     * receiveAsFlow hands each effect to only one collector, and effects sent while none is
     * collecting wait in the buffer.
     */
    val navigationEffect: Flow<MainNavigationDestination> = _navigationEffect.receiveAsFlow()
    //endregion

    init {
        handleBackHandling()
        handleChannelsPlayState()
        handleDownloadsProgress()
        handleMainNavigationEvents()
        handleNewDownloadsNavBarNotification()
    }

    /**
     * update applies the reducer atomically, so the concurrent collectors below do not overwrite
     * each other's fields.
     */
    private fun setState(reducer: KidsMainUiState.() -> KidsMainUiState) {
        _state.update(reducer)
    }

    //region Init functions
    private fun handleBackHandling() {
        combine(
            state.map { it.bottomTabs.selectedTab },
            mainNavigation.canNavigateBack,
            ::Pair,
        )
            .onEach { (selectedTab, canNavigateBack) ->
                // Back goes to the home tab only when nothing else is left to pop
                setState {
                    // Example: on the Search tab with nothing to pop, this is true; on Home, or
                    // with a back stack, it is false.
                    copy(isBackHandlingEnabled = !canNavigateBack && selectedTab?.section != ContentSection.Home)
                }
            }
            .launchIn(viewModelScope)
    }

    private fun handleChannelsPlayState() {
        // distinctUntilChanged writes playback state only when Channels becomes selected or
        // deselected, not on every state update.
        val isChannelsSelected = state
            .map { it.bottomTabs.selectedTab?.section }
            .map { it == ContentSection.Channels }
            .distinctUntilChanged()
        viewModelScope.launch {
            isChannelsSelected.collect { isSelected ->
                setState { copy(isChannelsPlaybackEnabled = isSelected) }
            }
        }
    }

    private fun handleDownloadsProgress() {
        val downloadsProgress = observeCampaignProgressUseCase()
            .map { it.progress }
        viewModelScope.launch {
            downloadsProgress.collect { progress ->
                setState { copy(downloadsTab = downloadsTab.copy(progress = progress)) }
            }
        }
    }

    private fun handleMainNavigationEvents() {
        viewModelScope.launch {
            // Wait until a bottom tab has been selected before handling navigation
            state.first { it.bottomTabs.selectedTab != null }
            // collectLatest cancels handling of a destination if a newer one arrives.
            mainNavigation.destinations.collectLatest { destination ->
                val section = when (destination) {
                    MainNavigationDestination.Home -> ContentSection.Home
                    is MainNavigationDestination.Genre -> ContentSection.Home
                    is MainNavigationDestination.Brand -> ContentSection.Home
                    is MainNavigationDestination.Collection -> ContentSection.Home
                    MainNavigationDestination.Channels -> ContentSection.Channels
                    MainNavigationDestination.Search -> ContentSection.Search
                    MainNavigationDestination.Downloads -> ContentSection.Downloads
                    MainNavigationDestination.ZentaBex -> ContentSection.ZentaBex
                    else -> {
                        navigateTo(destination)
                        return@collectLatest
                    }
                }
                selectSection(section, tabDestinationFor(destination))
            }
        }
    }

    private fun handleNewDownloadsNavBarNotification() {
        val downloadsNotificationState = combine(
            observeBottomMenuItemsUseCase(),
            newDownloadsNotification.hasNewDownloads,
            ::Pair,
        ).map { (menuItems, hasNewDownloads) ->
            menuItems.none { it.section == ContentSection.Downloads } to hasNewDownloads
        }
        viewModelScope.launch {
            // Stays set until there are no new downloads any more
            var wasNotificationDismissed = false
            // Runs as a child of this coroutine so it shares the local flag; it only ever sets the
            // flag, and clearing it happens in the collector below.
            newDownloadsNotification.isDismissed
                .onEach { isDismissed ->
                    if (isDismissed) {
                        wasNotificationDismissed = true
                    }
                }
                .launchIn(this)
            // The indicator is recomputed only when menu items or hasNewDownloads emit, so a
            // dismissal alone takes effect at the next such emission. The dismissed flag resets
            // once hasNewDownloads is false, so a later batch of new downloads shows the indicator
            // again.
            downloadsNotificationState.collect { (isDownloadsTabHidden, hasNewDownloads) ->
                if (!hasNewDownloads) {
                    wasNotificationDismissed = false
                }
                setState {
                    copy(
                        downloadsTab = downloadsTab.copy(
                            progressVisible = !isDownloadsTabHidden,
                            finishedIndicatorVisible = hasNewDownloads && !wasNotificationDismissed && !isDownloadsTabHidden,
                        ),
                    )
                }
            }
        }
    }
    //endregion

    //region Navigation helpers
    private fun navigateTo(destination: MainNavigationDestination) {
        // trySend does not suspend; if the buffered channel is full or closed, this destination is
        // not delivered.
        _navigationEffect.trySend(destination)
    }

    private fun tabDestinationFor(destination: MainNavigationDestination): TabDestination =
        TabDestination(destination)

    private fun selectSection(section: ContentSection, tabDestination: TabDestination) {
        setState { copy(bottomTabs = bottomTabs.select(section, tabDestination)) }
    }
    //endregion
}
