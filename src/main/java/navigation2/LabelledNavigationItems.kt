/*
 * Builds the bottom navigation menu as BottomMenuItem entries, each titled through Labels.
 * getNavigationItems fixes the order and drops optional entries according to the flags. The
 * private factories take the id and alias from a ContentSection plus a title key, and createItem
 * resolves that key into text.
 */
package navigation2

import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.Labels

import navigation.BottomMenuItem
import sections.ContentSection

class LabelledNavigationItems(private val labels: Labels) : NavigationItemsProvider {

    override fun getNavigationItems(
            isChannelEnabled: Boolean,
            isZentaBexEnabled: Boolean,
            isMyProfileEnabled: Boolean
    ): List<BottomMenuItem> {
        // Order is home, channels, search, ZentaBex, downloads, profile; with all flags false the
        // list is home, search, downloads, profile.
        return buildList {
            add(homeItem())
            if (isChannelEnabled) add(channelsItem())
            add(searchItem())
            if (isZentaBexEnabled) add(zentaBexItem())
            // Downloads appears only while My Profile is off, the inverse of how the other two
            // flags work.
            if (!isMyProfileEnabled) add(downloadsItem())
            add(profileItem())
        }
    }

    /**
     * Every caller passes the same ContentSection id as both id and alias; the last two
     * BottomMenuItem arguments are always null.
     */
    private fun createItem(
        id: String,
        titleKey: Int,
        alias: String,
    ): BottomMenuItem {
        return BottomMenuItem(
            id,
            labels.getString(titleKey),
            alias,
            null,
            null,
        )
    }

    private fun channelsItem(): BottomMenuItem {
        val channels = ContentSection.Channels
        return createItem(
            id = channels.id,
            titleKey = LabelStringIds.navigationChannels,
            alias = channels.id,
        )
    }

    private fun downloadsItem(): BottomMenuItem {
        val downloads = ContentSection.Downloads
        return createItem(
            id = downloads.id,
            titleKey = LabelStringIds.navigationDownloads,
            alias = downloads.id,
        )
    }

    private fun homeItem(): BottomMenuItem {
        val home = ContentSection.Home
        return createItem(
            id = home.id,
            titleKey = LabelStringIds.navigationHome,
            alias = home.id,
        )
    }

    private fun profileItem(): BottomMenuItem {
        val profile = ContentSection.Profile
        return createItem(
            id = profile.id,
            titleKey = LabelStringIds.navigationProfile,
            alias = profile.id,
        )
    }

    private fun searchItem(): BottomMenuItem {
        val search = ContentSection.Search
        return createItem(
            id = search.id,
            titleKey = LabelStringIds.navigationSearch,
            alias = search.id,
        )
    }

    private fun zentaBexItem(): BottomMenuItem {
        val zentaBex = ContentSection.ZentaBex
        return createItem(
            id = zentaBex.id,
            titleKey = LabelStringIds.navigationDownloads,
            alias = zentaBex.id,
        )
    }

}
