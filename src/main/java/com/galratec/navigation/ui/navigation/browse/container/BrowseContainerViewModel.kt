/*
 * Translates the container's arguments and the main bottom-navigation events into
 * BrowseContainerAction values that are handed to navigate. During construction it emits at most
 * one opening action, chosen from the provider's destination. It then subscribes to tab-reselect
 * events and turns each one into a ResetToStartDestination action.
 */
package com.galratec.navigation.ui.navigation.browse.container

import navigation.MainBottomNavigationEvent
import com.dortano.feature.mainnavigation.usecase.MainBottomNavigationEventsUseCase
import com.dortano.ui.arch.BaseViewModel
import com.dortano.ui.arch.UiEvent2
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.onEach

internal class BrowseContainerViewModel(
    private val browseContainerArgs: BrowseContainerProvider,
    private val observeMainBottomNavigationEventsUseCase: MainBottomNavigationEventsUseCase
) : BaseViewModel<BrowseContainerState, UiEvent2, BrowseContainerAction>(BrowseContainerState) {

    init {
        emitInitialIntent()
        observeReselectEvents()
    }

    private fun emitInitialIntent() {
        // Each handled destination copies its fields into the matching action; for example,
        // GroupDetail's groupId and targetRailLinkId become OpenGroupDetail's. Any other
        // destination emits nothing, so the graph's start route stays shown.
        when (val id = browseContainerArgs.id) {
            is BrowseDestination.GroupDetail -> forwardIntent(
                BrowseContainerAction.OpenGroupDetail(
                    groupId = id.groupId,
                    targetRailLinkId = id.targetRailLinkId
                )
            )

            is BrowseDestination.BrowseTopSection -> forwardIntent(
                BrowseContainerAction.OpenBrowseTopSection(
                    sectionId = id.sectionId,
                    targetRailLinkId = id.targetRailLinkId
                )
            )

            is BrowseDestination.CollectionDetail -> forwardIntent(
                BrowseContainerAction.OpenCollection(collectionId = id.collectionId)
            )

            else -> Unit
        }
    }

    private fun observeReselectEvents() {
        // Only TabReselected events pass this filter, and every other bottom-navigation event is
        // dropped.
        observeMainBottomNavigationEventsUseCase()
            .filterIsInstance<MainBottomNavigationEvent.TabReselected>()
            .onEach {
                forwardIntent(
                    BrowseContainerAction.ResetToStartDestination(
                        currentTabName = it.currentTabName,
                        clickedTabName = it.clickedTabName,
                        position = it.clickedTabPosition
                    )
                )
            }.launchIn()
    }

    /**
     * Both init paths reach navigate only through this method.
     */
    private fun forwardIntent(intent: BrowseContainerAction) {
        navigate(intent)
    }
}
