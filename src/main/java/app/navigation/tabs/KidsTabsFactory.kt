/*
 * Supplies the fragment for each kids navigation tab by implementing KidsTabFragments. Every call
 * builds a new fragment instance, so callers own what they get, and the factory keeps no state
 * besides the feature flags.
 */
package app.navigation.tabs

import androidx.fragment.app.Fragment
import app.features.FeatureFlag
import app.features.FeatureFlags
import app.myprofile.MyProfileFragment
import com.galratec.navigation.ui.navigation.browse.container.kids.KidsBrowseContainerFragment
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.channels.ui.ChannelsFragment
import com.dortano.feature.channels.ui.legacy.LegacyChannelsFragment
import com.dortano.feature.downloads.ui.screens.downloads.DownloadsFragment
import com.dortano.feature.mainnavigation.ui.kidsmain.KidsTabFragments
import com.dortano.feature.search.ui.screens.kidssearch.KidsSearchFragment

@Instrumented
class KidsTabsFactory(
    private val featureFlags: FeatureFlags
) : KidsTabFragments {
    override fun getHomeFragment(): Fragment = KidsBrowseContainerFragment()

    override fun getSearchFragment(): Fragment = KidsSearchFragment()

    override fun getDownloadsFragment(): Fragment = DownloadsFragment()

    override fun getProfileFragment(): Fragment = MyProfileFragment()

    /**
     * Reads the ChannelsCompose flag on every call, so the channels tab follows the flag's current
     * value. When the flag is enabled it yields ChannelsFragment, and otherwise the legacy
     * fragment.
     */
    override fun getChannelsFragment(): Fragment {
        return if (featureFlags.isEnabled(FeatureFlag.ChannelsCompose)) {
            ChannelsFragment()
        } else {
            LegacyChannelsFragment()
        }
    }
}
