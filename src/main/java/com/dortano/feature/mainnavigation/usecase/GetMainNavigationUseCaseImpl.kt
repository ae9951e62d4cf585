/*
 * Produces the bottom navigation items as a Flow. When the BottomNavigationAtom flag is on, each
 * menu the repository emits is narrowed to its navigation sections, filtered by feature flags and
 * the downloads entitlement, and mapped to items. Otherwise, or when that yields nothing, the item
 * list comes from the navigation items provider.
 */
package com.dortano.feature.mainnavigation.usecase

import navigation2.NavigationItemsProvider
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.menu.repository.MenuRepository
import com.dortano.feature.account.usecase.HasDownloadsEntitlementUseCase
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
import navigation.BottomMenuItem
import sections.ContentSection
import app.report.ErrorReport

@Instrumented
class GetMainNavigationUseCaseImpl(
    private val featureFlags: FeatureFlags,
    private val menuRepository: MenuRepository,
    private val bottomMenuItemFactory: NavigationItemsProvider,
    private val hasDownloadEntitlementUseCase: HasDownloadsEntitlementUseCase,
) : MainNavigationUseCase {

    /**
     * The BottomNavigationAtom flag is read once, when invoke is called, so the chosen branch
     * stays fixed for the lifetime of the returned Flow.
     */
    override operator fun invoke(): Flow<List<BottomMenuItem>> =
        if (featureFlags.isEnabled(FeatureFlag.BottomNavigationAtom)) {
            // Every menu emission is mapped anew; a null menu gives an empty list and so falls
            // through to the local menu.
            menuRepository.observeMenu(FetchMode.CachedFetch(false))
                .map { menu ->
                    val items = menu?.findNav20Sections().orEmpty()
                        .filterSections {
                            // Downloads is added only when MyProfile is enabled; ZentaBex only
                            // when isZentaBexEnabled() returns false.
                            addSection(ContentSection.Downloads) { featureFlags.isEnabled(FeatureFlag.MyProfile) }
                            addSection(ContentSection.ZentaBex) { !isZentaBexEnabled() }
                        }
                        .mapNotNull { it.toMenuItem() }

                    // Fall back to the locally built menu when the remote one yields no items
                    if (items.isEmpty()) {
                        Log.w(ErrorReport(), tag = "Menu") { "Bottom navigation menu (adult) is empty, using default menu" }
                        localMenuItems()
                    } else {
                        items
                    }
                }
        } else {
            // The local items are built only when this flow is collected, and it emits exactly
            // once.
            flow { emit(localMenuItems()) }
        }

    /**
     * True only when the ZentaBex flag is on and the user lacks the downloads entitlement.
     */
    private suspend fun isZentaBexEnabled(): Boolean =
        featureFlags.isEnabled(FeatureFlag.ZentaBex) && !hasDownloadEntitlementUseCase.execute()

    /**
     * Suspends because the ZentaBex decision awaits the downloads entitlement check.
     */
    private suspend fun localMenuItems() =
        bottomMenuItemFactory.getNavigationItems(
            isChannelEnabled = featureFlags.isEnabled(FeatureFlag.ChannelsEnabled),
            isZentaBexEnabled = isZentaBexEnabled(),
            isMyProfileEnabled = featureFlags.isEnabled(FeatureFlag.MyProfile)
        )
}
