/*
 * Builds the rows of the account settings screen from the cached navigation menu. invoke walks
 * down three menu levels chosen by alias: the "account" group, its "my account" submenu, then the
 * submenu whose alias equals a configured mapping. It may filter that submenu's entries by display
 * option, and toSettingsItems then maps each entry by its kind to a SettingsItem and appends a
 * build-version row. If any level is missing, the result is null rather than an empty list.
 * Entries that cannot be mapped are logged through report, which returns null, so mapNotNull drops
 * them.
 */
package com.dortano.feature.myaccount.usecase

import app.appinfo.DeviceIdentity
import provider.Provider
import app.settings3.SettingsItem
import app.settings3.SettingsItem.ItemAction
import app.settings3.SettingsItem.SettingsRoute
import com.dortano.core.menu.repository.MenuRepository
import com.dortano.feature.account.usecase.GetPublicProfileUseCase2 as GetPublicProfileUseCase
import com.dortano.feature.account.wifisettings.AccountWifiSettings
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.Labels
import datastore.FetchMode
import kotlinx.coroutines.flow.first
import logging.Log
import com.dortano.core.menu.models.Menu.MenuItem

internal class GetMyAccountSettingsUseCaseImpl(
    private val menuRepository: MenuRepository,
    private val labels: Labels,
    private val getPublicProfileUseCase: GetPublicProfileUseCase,
    private val applicationInfo: DeviceIdentity,
    private val accountWifiSettingsManager: AccountWifiSettings,
    private val configs: Provider,
) : GetSettingsItemsUseCase {

    override suspend fun invoke(params: GetSettingsItemsUseCase.Params): List<SettingsItem>? {

        // Reads the cache without a refresh and takes only the first emission, so the list
        // reflects the menu cached at call time.
        val menu = menuRepository.observeMenu(FetchMode.CachedFetch(refresh = false))
            .first() ?: return null

        val accountGroup = menu
            .items
            .filterIsInstance<MenuItem.Group>()
            .firstOrNull { it.alias?.lowercase() == "account" }

        val accountItems = accountGroup?.items ?: return null

        val accountMenu = accountItems
            .filterIsInstance<MenuItem.SubMenu>()
            .firstOrNull { it.alias?.lowercase() == "my account" }

        val accountMenuItems = accountMenu?.items ?: return null

        val settingsMenu = accountMenuItems
            .filterIsInstance<MenuItem.SubMenu>()
            .firstOrNull {
                // The configured mapping is compared as-is against a lowercased alias, so a
                // mapping that contains uppercase letters never matches. The config is read again
                // for each candidate submenu.
                it.alias?.lowercase() == configs.get().myAccount.settingsMenuAlias().mapping
            }?.items ?: return null

        // A null display option keeps every entry; otherwise only entries whose displayOption
        // equals it exactly remain.
        val filteredDisplayOption = settingsMenu.filterByDisplayOption(params.displayOption?.value) ?: return null

        return toSettingsItems(filteredDisplayOption)
    }

    /**
     * Picks a row type by exact equality between the link URI and the known routes. Any other
     * non-blank URI becomes a generic Endpoint row.
     */
    private suspend fun adaptLink(link: MenuItem.Link): SettingsItem? =
        when (link.uri) {
            SettingsRoute.WIFI.uri -> {
                SettingsItem.SettingsToggleModel(
                    title = link.title.orEmpty(),
                    showsDisclosureIndicator = false,
                    identifier = link.uri,
                    footer = labels.getFormattedString(LabelStringIds.WIFI_TOGGLE_TITLE),
                    isEnabled = accountWifiSettingsManager.wifiOnlyPlaybackFlow.value,
                )
            }

            SettingsRoute.DATA_SETTINGS.uri -> {
                SettingsItem.DataSettings(
                    title = link.title.orEmpty(),
                    imageUrl = link.imageUrl,
                    showsDisclosureIndicator = true,
                )
            }

            SettingsRoute.LICENSES.uri -> {
                SettingsItem.Licenses(
                    title = link.title.orEmpty(),
                    imageUrl = link.imageUrl,
                    showsDisclosureIndicator = true,
                )
            }

            SettingsRoute.SIGN_OUT.uri -> {
                SettingsItem.SignOut(
                    title = link.title.orEmpty(),
                    imageUrl = link.imageUrl,
                    showsDisclosureIndicator = false,
                    profileAlias = getPublicProfileUseCase.execute()?.emailInfo?.alias,
                )
            }

            SettingsRoute.COOKIE_MANAGEMENT.uri -> {
                SettingsItem.CookieManagement(
                    title = link.title.orEmpty(),
                    imageUrl = link.imageUrl,
                    showsDisclosureIndicator = true,
                    alias = link.alias.orEmpty(),
                )
            }

            else -> {
                when {
                    // A link with a null or blank URI is logged and dropped, not shown as an empty
                    // endpoint.
                    link.uri.isNullOrBlank() -> {
                        report(
                            item = link,
                            customMessage = "Missing URI",
                        )
                    }
                    else -> {
                        SettingsItem.Endpoint(
                            title = link.title.orEmpty(),
                            imageUrl = link.imageUrl,
                            showsDisclosureIndicator = true,
                            endpoint = link.uri,
                            alias = link.alias.orEmpty(),
                        )
                    }
                }
            }
        }

    /**
     * Only a submenu aliased "settings help" that contains an Item aliased "settings help article"
     * becomes a List row. Any other submenu is logged and dropped.
     */
    private fun mapHelpItem(subMenu: MenuItem.SubMenu): SettingsItem? =
        when (subMenu.alias?.lowercase()) {
            "settings help" -> {
                subMenu.items
                    .filterIsInstance<MenuItem.Item>()
                    .find {
                        it.alias?.lowercase() == "settings help article"
                    }?.let { item ->
                        SettingsItem.List(
                            title = subMenu.title.orEmpty(),
                            imageUrl = subMenu.imageUrl,
                            showsDisclosureIndicator = true,
                            slug = extractSlug(item).orEmpty(),
                        )
                    } ?: report(
                    item = subMenu,
                    customMessage = "",
                )
            }
            else -> {
                report(
                    item = subMenu,
                    customMessage = "",
                )
            }
        }

    /**
     * A null slug and a blank slug both end in a "Missing Slug" log, and the widget is dropped.
     */
    private fun mapSlugItem(slugItem: MenuItem.Widget): SettingsItem? =
        extractSlug(slugItem)?.let { slug ->
            if (slug.isBlank()) {
                report(
                    item = slugItem,
                    customMessage = "Missing Slug",
                )
            } else {
                SettingsItem.Widget(
                    title = slugItem.widgetName.orEmpty(),
                    showsDisclosureIndicator = true,
                    imageUrl = null,
                    slug = slug,
                )
            }
        } ?: report(slugItem, "Missing Slug")

    private fun mapSectionItem(
        section: MenuItem.Item,
    ): SettingsItem? {
        // An Item with no children is rendered as a titled separator, acting as a section header.
        if (section.items.isEmpty()) {
            return SettingsItem.Separator(
                title = section.title.orEmpty(),
                showsDisclosureIndicator = false,
            )
        }
        return extractSlug(section)?.let { slug ->
            if (slug.isBlank()) {
                // Returning null here makes the elvis below run, so a blank slug is also logged as
                // "Missing Slug".
                null
            } else {
                SettingsItem.Widget(
                    title = section.title.orEmpty(),
                    showsDisclosureIndicator = true,
                    imageUrl = section.imageUrl,
                    slug = slug,
                )
            }
        } ?: report(
            item = section,
            customMessage = "Missing Slug",
        )
    }

    /**
     * For an Item, only its first child is checked. An Item with children [Link, Widget] yields
     * null even though it contains a widget.
     */
    private fun extractSlug(menuItem: MenuItem): String? =
        when (menuItem) {
            is MenuItem.Widget -> menuItem.slug
            is MenuItem.Item -> (menuItem.items.firstOrNull() as? MenuItem.Widget)?.slug
            else -> null
        }

    private fun List<MenuItem>.filterByDisplayOption(displayOption: String?): List<MenuItem>? =
        if (displayOption != null) {
            filter { it.displayOption == displayOption }
        } else {
            this
        }

    /**
     * Returns SettingsItem? so it can serve directly as a when branch or an elvis fallback. The
     * return inside let leaves report with null after logging.
     */
    private fun report(
        item: MenuItem,
        customMessage: String,
    ): SettingsItem? = Unit.let {
        Log.error {
            "There was an error transforming the following menu item ($customMessage): $item"
        }
        return null
    }

    /**
     * A menu separator becomes a separator row with an empty title.
     */
    private fun emptyItem(): SettingsItem? =
        SettingsItem.Separator(title = "", showsDisclosureIndicator = false)

    private suspend fun toSettingsItems(originalItems: List<MenuItem>) =
        buildList {
            // mapNotNull keeps the menu order and removes every entry whose mapper returned null.
            originalItems.mapNotNull { originalItem ->
                when (originalItem) {
                    is MenuItem.Link -> adaptLink(originalItem)
                    is MenuItem.Item -> mapSectionItem(originalItem)
                    is MenuItem.Widget -> mapSlugItem(originalItem)
                    is MenuItem.Separator -> emptyItem()
                    is MenuItem.SubMenu -> mapHelpItem(originalItem)
                    else -> report(item = originalItem, customMessage = "")
                }
            }.let { addAll(it) }

            // Appended after the mapped entries on every call, so the returned list always has at
            // least this row, even when filtering removed everything.
            add(
                SettingsItem.TextWithAction(
                    title = "${applicationInfo.subtitle} (${applicationInfo.rank})",
                    showsDisclosureIndicator = false,
                    action = ItemAction.BuildVersion,
                ),
            )
        }

    companion object
}
