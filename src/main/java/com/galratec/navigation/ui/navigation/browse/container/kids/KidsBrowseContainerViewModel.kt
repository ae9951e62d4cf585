/*
 * Sends one navigation intent when created, chosen from the id the args provider returns, and then
 * keeps turning tab-reselect events from the main bottom navigation into reset intents. The
 * initial intent is posted before the reselect subscription starts, so it always comes first.
 */
package com.galratec.navigation.ui.navigation.browse.container.kids

import navigation.MainBottomNavigationEvent
import com.dortano.feature.mainnavigation.usecase.MainBottomNavigationEventsUseCase
import com.dortano.ui.arch.BaseViewModel
import com.dortano.ui.arch.UiEvent2
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.onEach

internal class KidsBrowseContainerViewModel(
    private val browseContainerArgs: KidsIdProvider,
    private val observeMainBottomNavigationEventsUseCase: MainBottomNavigationEventsUseCase,
) : BaseViewModel<NoOpIntentHandler, UiEvent2, KidsNavigationIntent>(NoOpIntentHandler) {

    init {
        postInitialState()
        observeReselectEvents()
    }

    private fun postInitialState() {
        // Each kind of id maps to exactly one intent. For example, a GroupDetail id sends
        // OpenGroupDetail with both its group id and its target rail link id.
        when (val id = browseContainerArgs.getId()) {
            is KidsId.GroupDetail -> navigate(
                KidsNavigationIntent.OpenGroupDetail(
                    groupId = id.groupId,
                    targetRailLinkId = id.targetRailLinkId,
                )
            )

            is KidsId.CollectionDetail -> navigate(KidsNavigationIntent.OpenCollection(id.collectionId))
            is KidsId.HomeRail -> navigate(KidsNavigationIntent.OpenOnRail(id.targetRailLinkId))
            // With no id, no initial intent is sent.
            null -> Unit
        }
    }

    private fun observeReselectEvents() {
        // Every other bottom-navigation event is dropped, so only reselects lead to a reset.
        val editorialTabReselectFlow = observeMainBottomNavigationEventsUseCase()
            .filterIsInstance<MainBottomNavigationEvent.TabReselected>()
        editorialTabReselectFlow.onEach {
                navigate(KidsNavigationIntent.ResetToStartDestination(it.currentTabName, it.clickedTabName, it.clickedTabPosition))
            }.launchIn()
    }
}
