/*
 * Contract for building the bottom menu entries from three feature flags.
 */
package navigation2

import navigation.BottomMenuItem

interface NavigationItemsProvider {
    fun getNavigationItems(
            isChannelEnabled: Boolean,
            isZentaBexEnabled: Boolean,
            isMyProfileEnabled: Boolean
    ): List<BottomMenuItem>
}
