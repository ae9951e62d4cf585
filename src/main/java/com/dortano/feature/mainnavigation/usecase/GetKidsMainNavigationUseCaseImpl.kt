/*
 * Builds the kids-profile bottom navigation as a flow of item lists, choosing the source by a
 * feature flag. With the flag on, each menu the repository emits is narrowed to nav 2.0 sections,
 * filtered by the channel and profile flags, and mapped to items. Any result that maps to nothing
 * falls back to the locally built default list. With the flag off, the defaults alone are emitted.
 */
package com.dortano.feature.mainnavigation.usecase

import navigation.BottomMenuItem
import sections.ContentSection
import com.dortano.core.menu.repository.MenuRepository
import com.dortano.feature.mainnavigation.mapper.filterSections
import com.dortano.feature.mainnavigation.mapper.findNav20Sections
import com.dortano.feature.mainnavigation.mapper.toMenuItem
import datastore.FetchMode
import app.features.FeatureFlag
import app.features.FeatureFlags
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import logging.Log
import com.dortano.core.menu.models.Menu
import navigation2.NavigationItemsProvider
import app.report.ErrorReport

internal class GetKidsMainNavigationUseCaseImpl(
    private val featureFlags: FeatureFlags,
    private val menuRepository: MenuRepository,
    private val bottomMenuItemFactory: NavigationItemsProvider,
) : MainNavigationUseCase {
    override operator fun invoke(): Flow<List<BottomMenuItem>> {
        return if (featureFlags.isEnabled(FeatureFlag.BottomNavigationAtom)) {
            // Each menu emission yields one list, and a null menu gives no sections, so that
            // emission ends up as the default list.
            menuRepository.observeMenu(storeReadStrategy = FetchMode.CachedFetch(false)).map { menu ->
                val sections = menu?.findNav20Sections().orEmpty()
                val nav20Sections = sections.filterSections {
                    addSection(ContentSection.Channels) { featureFlags.isEnabled(FeatureFlag.ChannelsInKidsProfiles).not() }
                    addSection(ContentSection.Downloads) { featureFlags.isEnabled(FeatureFlag.MyProfile) }
                }

                nav20Sections
                    .mapNotNull(Menu.MenuItem::toMenuItem)
                    .ifEmpty {
                        // If we can't map any nav 2.0 menu items, just return our default menu.
                        Log.warn(ErrorReport(), tag = "Menu") {
                            "Bottom navigation menu (kids) is empty, using default menu"
                        }
                        buildMenuItems()
                    }
            }
        } else {
            // Emits exactly once and completes, and the flags are read when the flow is collected.
            flow { emit(buildMenuItems()) }
        }
    }

    /**
     * The ZentaBex option is always passed as false for this kids menu.
     */
    private fun buildMenuItems() = bottomMenuItemFactory.getNavigationItems(
        isChannelEnabled = featureFlags.isEnabled(FeatureFlag.ChannelsInKidsProfiles),
        isZentaBexEnabled = false,
        isMyProfileEnabled = featureFlags.isEnabled(FeatureFlag.MyProfile),
    )
}
