/*
 * Finds the navigation target of the Channels link inside the Kids menu group, for kid personas
 * only. The feature flag is checked first, then the current persona, and only then is the menu
 * read once from the repository. Group and link are matched by alias ignoring case, and any miss
 * along the way yields null.
 */
package com.dortano.feature.channels.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.menu.repository.MenuRepository
import com.dortano.feature.profiles.currentpersona.usecase.GetCurrentPersonaUseCase
import datastore.FetchMode
import app.features.FeatureFlag
import app.features.FeatureFlags
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map
import com.dortano.core.menu.models.Menu
import app.profile.settings.Persona

/**
 * Get Channels section from the Kids menu.
 */
@Instrumented
public class GetChannelSectionForChannelsUseCaseImpl(
    private val getCurrentPersonaUseCase: GetCurrentPersonaUseCase,
    private val menuRepository: MenuRepository,
    private val featureFlags: FeatureFlags
) : ChannelSectionForChannelsUseCase {

    override suspend operator fun invoke(): String? {
        if (!featureFlags.isEnabled(FeatureFlag.ChannelsInKidsProfiles)) return null
        val persona = getCurrentPersonaUseCase()
        // A null persona also fails this check, so no persona means no section.
        return if (persona?.type != Persona.PersonaType.Kid) {
            null
        } else {
            getKidsMenu()?.findChannelsSection()
        }
    }

    /**
     * Only the first menu emission is taken; an empty flow or a null menu both give null.
     */
    private suspend fun getKidsMenu(): List<Menu.MenuItem>? =
        menuRepository
            .observeMenu(FetchMode.CachedFetch(false))
            .map { menu ->
                menu?.findKidsSections()
            }
            .firstOrNull()

    /**
     * Searches only the direct items of the Kids group and returns the first Link whose alias is
     * "channels" in any case.
     */
    private fun List<Menu.MenuItem>.findChannelsSection(): String? {
        return filterIsInstance<Menu.MenuItem.Link>()
            .firstOrNull { it.alias?.lowercase() == "channels" }
            ?.sectionNavigation
    }

    /**
     * Only top-level groups are searched; an alias of "Kids" or "KIDS" matches, and the first
     * matching group wins.
     */
    private fun Menu.findKidsSections(): List<Menu.MenuItem>? {
        return items.filterIsInstance<Menu.MenuItem.Group>()
            .firstOrNull { it.alias?.lowercase() == "kids" }
            ?.items
    }

    public companion object
}
