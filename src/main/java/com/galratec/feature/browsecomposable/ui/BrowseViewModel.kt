/*
 * Builds the browse screen's top bar state: it loads the app logo once, then, while visible,
 * mirrors the menu list, the cast connection state and the stored selected item into BrowseUiState
 * through reduce. Selection flows one way: clicks, tab reselection and the initial pick write an
 * id through setSelectedMenuItem, and observeSelectedMenuItem reads the stored id back and applies
 * it to the top bar. menuItems caches the latest mapped menu so that id lookups and first-item
 * checks work outside the menu flow.
 */
package com.galratec.feature.browsecomposable.ui

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.applogo.usecase.GetAppLogoUseCase
import com.dortano.feature.mainnavigation.usecase.MainBottomNavigationEventsUseCase
import com.dortano.ui.arch.BaseViewModel
import com.dortano.ui.arch.NavigationIntent
import com.dortano.ui.arch.UiEvent
import collection2.ItemDeleter
import collection2.ObserveItems
import collection2.ObserveTitle
import navigation.MainBottomNavigationEvent
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import app.trailer.mapping.toTrailerModel
import ui.browse.BrowseMenuItemUiModel
import chromecast.toConnectionState
import logos.LogoScreen
import app.applogo.mapping.toAppLogo
import app.core.RequestHandler

@Instrumented
internal class BrowseViewModel(
    private val getAppLogo: GetAppLogoUseCase,
    private val getBrowseMenu: ObserveItems,
    private val getCastButtonState: RequestHandler,
    private val getSelectedMenuItem: ObserveTitle,
    private val setSelectedMenuItem: ItemDeleter,
    private val observeMainBottomNavigationEvents: MainBottomNavigationEventsUseCase,
    private val browseArgs: LabelProvider
) :
    BaseViewModel<BrowseUiState, UiEvent, NavigationIntent>(BrowseUiState.empty) {

    /**
     * Stays empty until observeBrowseMenu first emits, so getFirstMenuItemId returns null before
     * then.
     */
    private var menuItems = listOf<BrowseMenuItemUiModel>()

    init {
        loadAppLogo()
        observeBrowseMenu()
        observeSelectedMenuItem()
        observeCastButtonState()
        observeTabReselectedEvents()
    }

    /**
     * A null id writes nothing, so back or logo clicks before the menu loads are no-ops.
     */
    private fun setSelectedMenuItemId(id: String?) {
        id?.let { setSelectedMenuItem.delete(it) }
    }

    private fun getFirstMenuItemId() = menuItems.firstOrNull()?.id

    private fun observeTabReselectedEvents() {
        // Reselecting the bottom tab writes the first item's id, which observeSelectedMenuItem
        // then turns into a null selectedItem.
        observeMainBottomNavigationEvents()
            .filterIsInstance<MainBottomNavigationEvent.TabReselected>()
            .onEach { setSelectedMenuItemId(getFirstMenuItemId()) }
            .launchIn()
    }

    /**
     * Runs through launch rather than launchWhileVisible, so the logo request is not repeated per
     * visibility.
     */
    private fun loadAppLogo() {
        launch {
            val request = GetAppLogoUseCase.AppLogoRequest(LogoScreen.BrowseNav2dot0)
            val logo = getAppLogo.execute(request).toAppLogo()
            reduce { withTopBar(topBar.copy(appLogo = logo)) }
        }
    }

    private fun observeBrowseMenu() {
        launchWhileVisible {
            getBrowseMenu()
                .map {
                    it.map {
                        it.toTrailerModel()
                    }
                }
                .collectLatest {
                    menuItems = it
                    reduce {
                        // The initial pick only writes an id; the top bar picks it up later
                        // through observeSelectedMenuItem.
                        if (topBar.selectedItem == null && it.isNotEmpty()) {
                            selectInitialMenuItem()
                        }
                        // The first item is left out of the bar: a menu [a, b, c] shows [b, c],
                        // with a represented by a null selectedItem.
                        withTopBar(topBar.copy(items = it.drop(1)))
                    }
                }
        }
    }

    private fun observeCastButtonState() {
        launchWhileVisible {
            getCastButtonState()
                .collectLatest {
                    reduce {
                        withTopBar(
                            topBar.copy(chromecastButtonConnectionState = it.toConnectionState()),
                        )
                    }
                }
        }
    }

    private fun observeSelectedMenuItem() {
        launchWhileVisible {
            getSelectedMenuItem()
                .distinctUntilChanged()
                .collect { selectedId ->
                    subscribe { state ->
                        menuItems
                            .firstOrNull { it.id == selectedId }
                            ?.takeIf { it.id != state.topBar.selectedItem?.id }
                            ?.let { item ->
                                val showContentOnly = selectedId == getFirstMenuItemId()
                                // If the stored id is the first item's, for example a in [a, b,
                                // c], selectedItem becomes null rather than a.
                                reduce {
                                    withTopBar(topBar.copy(selectedItem = if (showContentOnly) null else item))
                                }
                            }
                    }
                }
        }
    }

    private fun handleSearchQueryChange(
        event: SearchQueryChange,
        currentState: BrowseUiState
    ) {
        // Skips the write when the query already matches the selected id.
        if (event.query != currentState.topBar.selectedItem?.id) {
            setSelectedMenuItemId(event.query)
        }
    }

    /**
     * Prefers the title from browseArgs and falls back to the first item; an id not in menuItems
     * returns early without writing.
     */
    private fun selectInitialMenuItem() {
        (browseArgs.getTitle() ?: getFirstMenuItemId())?.let { contentId ->
            if (menuItems.none { it.id == contentId }) return
            setSelectedMenuItem.delete(contentId)
        }
    }

    override fun handleEvent(event: UiEvent, currentState: BrowseUiState) {
        // Back and logo clicks return to the first item; cast and more clicks are ignored here.
        when (event) {
            is BackClick,
            is AppLogoClick -> setSelectedMenuItemId(getFirstMenuItemId())
            is SearchQueryChange -> handleSearchQueryChange(event, currentState)
            is ChromecastButtonClick,
            is MenuMoreClick -> Unit
        }
    }
}
