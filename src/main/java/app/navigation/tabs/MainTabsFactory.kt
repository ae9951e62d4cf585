/*
 * Supplies the six main navigation tab fragments through MainTabProvider properties whose getters
 * build a fresh fragment on every read, so reading a property twice yields two distinct instances.
 * The first and second tabs pick their implementation from feature flags checked at read time, and
 * the other four are fixed.
 */
package app.navigation.tabs

import androidx.fragment.app.Fragment
import app.features.FeatureFlag
import app.features.FeatureFlags
import app.myprofile.MyProfileFragment
import com.galratec.feature.browsecomposable.ui.BrowseFragment
import com.galratec.feature.zentabex.ui.ZentaBexFragment
import com.galratec.navigation.ui.navigation.browse.container.BrowseContainerFragment
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.channels.ui.ChannelsFragment
import com.dortano.feature.channels.ui.legacy.LegacyChannelsFragment
import com.dortano.feature.downloads.ui.screens.downloads.DownloadsFragment
import com.dortano.feature.mainnavigation.ui.main.MainTabProvider
import search.navigation.SearchNavFragment

@Instrumented
class MainTabsFactory(private val featureFlags: FeatureFlags) : MainTabProvider {
    /**
     * With BrowseComposableUi enabled the first tab is BrowseFragment, and otherwise it is the
     * container-based BrowseContainerFragment.
     */
    override val firstTabFragment: Fragment get() = if (featureFlags.isEnabled(FeatureFlag.BrowseComposableUi)) {
        BrowseFragment()
    } else {
        BrowseContainerFragment()
    }

    /**
     * Uses the same ChannelsCompose check as KidsTabsFactory, so both tab sets switch channels
     * screens together.
     */
    override val secondTabFragment: Fragment get() {
        return if (featureFlags.isEnabled(FeatureFlag.ChannelsCompose)) {
            ChannelsFragment()
        } else {
            LegacyChannelsFragment()
        }
    }

    override val thirdTabFragment: Fragment get() = SearchNavFragment()
    override val fourthTabFragment: Fragment get() = DownloadsFragment()
    override val fifthTabFragment: Fragment get() = ZentaBexFragment()
    override val sixthTabFragment: Fragment get() = MyProfileFragment()
}
