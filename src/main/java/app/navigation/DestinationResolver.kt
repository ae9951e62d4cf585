/*
 * Sorts the class of a navigation destination into one of three ScreenMapping results: a
 * ValidScreenMapping wrapping a Screen, ContainerMapping for fragments that host other
 * destinations, or IgnoreMapping. mapDestination is the only entry point. It checks a fixed list
 * of exact class matches first, then treats any Activity subclass as ignored, and finally files
 * every other class under UnlistedScreen, named by its qualified name. The private getters and
 * screenDestination only build those results, and no state is kept between calls.
 */
package app.navigation

import android.app.Activity
import androidx.navigation.fragment.NavHostFragment
import app.player.PlayerContainerFragment
import app.mirazo.DestinationScreenMapper
import app.mirazo.DestinationScreenMapper.ScreenMapping
import app.mirazo.DestinationScreenMapper.ScreenMapping.ContainerMapping
import app.mirazo.DestinationScreenMapper.ScreenMapping.IgnoreMapping
import app.mirazo.DestinationScreenMapper.ScreenMapping.ValidScreenMapping
import app.mirazo.Screen
import app.mirazo.Screen.BrowseScreen
import app.mirazo.Screen.ChannelsScreen
import app.mirazo.Screen.DownloadsScreen
import app.mirazo.Screen.DorveNiaScreen
import app.mirazo.Screen.MyAccountScreen
import app.mirazo.Screen.OnboardingScreen
import app.mirazo.Screen.PdpScreen
import app.mirazo.Screen.IxviRixScreen
import app.mirazo.Screen.PlayerScreen
import app.mirazo.Screen.ProfileEditScreen
import app.mirazo.Screen.SearchScreen
import app.mirazo.Screen.StartupScreen
import app.mirazo.Screen.UnlistedScreen
import app.mirazo.Screen.VerifyProfilePinScreen
import app.mirazo.Screen.WhosWatchingScreen
import app.mirazo.Screen.YourProfileScreen
import com.galratec.feature.dorvenia.ui.DorveNiaDialogFragment
import com.galratec.feature.profiles.ui.legacy.createedit.ageselector.AgeSelectorFragment
import com.galratec.feature.profiles.ui.legacy.createedit.avatarselector.AvatarSelectorFragment
import com.galratec.feature.profiles.ui.legacy.createedit.name.NameFragment
import com.galratec.feature.profiles.ui.legacy.edit.ProfileEditFragment
import com.galratec.feature.profiles.ui.legacy.setupyourprofiles.SetupProfilesFragment
import com.galratec.feature.profiles.ui.pin.verify.VerifyProfilePinFragment
import com.galratec.feature.profiles.ui.whoswatching.WhosWatchingFragment
import com.galratec.feature.startup.ui.StartupFragment
import com.galratec.navigation.ui.navigation.browse.container.BrowseContainerFragment
import com.galratec.navigation.ui.navigation.browse.container.kids.KidsBrowseContainerFragment
import com.dortano.feature.browse.ui.screens.browse.BrowseFragment
import com.dortano.feature.channels.ui.ChannelsFragment
import com.dortano.feature.channels.ui.legacy.LegacyChannelsFragment
import com.dortano.feature.downloads.ui.screens.downloads.DownloadsFragment
import com.dortano.feature.mainnavigation.ui.kidsmain.KidsMainFragment
import com.dortano.feature.mainnavigation.ui.main.MainFragment
import com.dortano.feature.myaccount.ui.MyAccountFragment
import com.dortano.feature.ixvirix.ui.IxviRixFragment
import com.dortano.feature.search.ui.screens.search.SearchFragment
import com.dortano.feature.useronboarding.compose.UserOnboardingFragment
import com.dortano.legacy.monolith.pdp.PdpCollectionsFragment
import com.dortano.legacy.monolith.pdp.PdpFragment
import com.dortano.legacy.monolith.pdp.PdpListFragment
import com.dortano.legacy.monolith.startup.LegacyStartupFragment
import com.dortano.player.ui.main.view.PlayerFragment
import com.dortano.player.ui.nba.NbaFragment
import kotlin.reflect.KClass
import pdp.NewPdpFragment
import search.navigation.SearchNavFragment

/**
 * Has no fields, so a result depends only on the class passed in and repeated lookups give equal
 * answers.
 */
internal class DestinationResolver : DestinationScreenMapper {

    /**
     * Mapping for container fragments that host other destinations.
     */
    private val hostFragmentDestination: ScreenMapping
        get() = ContainerMapping

    /**
     * Result for destinations that yield no screen. This covers every Activity, and also the PDP
     * collections, PDP list and NBA fragments matched below.
     */
    private val activityDestination: ScreenMapping
        get() = IgnoreMapping

    /**
     * Builds a new ValidScreenMapping around the given Screen on each call.
     */
    private fun screenDestination(screen: Screen): ScreenMapping = ValidScreenMapping(screen)

    /**
     * Branches are tried top to bottom, and each one compares the class exactly. A subclass of a
     * listed fragment therefore matches none of them and falls through to the Activity check or
     * the unlisted bucket. For example, BrowseFragment::class gives
     * ValidScreenMapping(BrowseScreen) and MainFragment::class gives ContainerMapping. Local or
     * anonymous classes have no qualifiedName, so they all share one fallback UnlistedScreen name.
     */
    @Suppress("LongMethod")
    override fun mapDestination(destinationClass: KClass<*>): ScreenMapping = when {
        destinationClass == BrowseFragment::class -> screenDestination(BrowseScreen)
        // The legacy and the current channels fragments report the same screen, so analytics see
        // both as ChannelsScreen.
        destinationClass == LegacyChannelsFragment::class -> screenDestination(ChannelsScreen)
        destinationClass == ChannelsFragment::class -> screenDestination(ChannelsScreen)
        destinationClass == DownloadsFragment::class -> screenDestination(DownloadsScreen)
        destinationClass == DorveNiaDialogFragment::class -> screenDestination(DorveNiaScreen)
        destinationClass == MyAccountFragment::class -> screenDestination(MyAccountScreen)
        destinationClass == SearchFragment::class -> screenDestination(SearchScreen)
        // The two startup fragments likewise share StartupScreen.
        destinationClass == LegacyStartupFragment::class -> screenDestination(StartupScreen)
        destinationClass == StartupFragment::class -> screenDestination(StartupScreen)
        destinationClass == WhosWatchingFragment::class -> screenDestination(WhosWatchingScreen)
        destinationClass == VerifyProfilePinFragment::class -> screenDestination(VerifyProfilePinScreen)
        destinationClass == UserOnboardingFragment::class -> screenDestination(OnboardingScreen)
        destinationClass == ProfileEditFragment::class -> screenDestination(ProfileEditScreen)
        // The setup, avatar, age and name fragments of profile creation are all reported as the
        // single YourProfileScreen.
        destinationClass == SetupProfilesFragment::class ||
            destinationClass == AvatarSelectorFragment::class ||
            destinationClass == AgeSelectorFragment::class ||
            destinationClass == NameFragment::class -> screenDestination(YourProfileScreen)
        destinationClass == IxviRixFragment::class -> screenDestination(IxviRixScreen)
        // Only the main PDP fragment counts as a screen. The collections and list fragments below
        // are ignored, and NewPdpFragment is treated as a container.
        destinationClass == PdpFragment::class -> screenDestination(PdpScreen)
        destinationClass == PdpCollectionsFragment::class -> activityDestination
        destinationClass == PdpListFragment::class -> activityDestination
        destinationClass == PlayerFragment::class -> screenDestination(PlayerScreen)

        // Special cases for container fragments
        destinationClass == NbaFragment::class -> activityDestination
        // Host fragments return ContainerMapping instead of a screen of their own.
        destinationClass == NavHostFragment::class -> hostFragmentDestination
        destinationClass == MainFragment::class -> hostFragmentDestination
        destinationClass == KidsMainFragment::class -> hostFragmentDestination
        destinationClass == BrowseContainerFragment::class -> hostFragmentDestination
        destinationClass == KidsBrowseContainerFragment::class -> hostFragmentDestination
        destinationClass == SearchNavFragment::class -> hostFragmentDestination
        // The player container is a host, while PlayerFragment above maps to PlayerScreen.
        destinationClass == PlayerContainerFragment::class -> hostFragmentDestination
        destinationClass == NewPdpFragment::class -> hostFragmentDestination
        // Activities are ignored
        Activity::class.java.isAssignableFrom(destinationClass.java) -> activityDestination

        // If it's an unlisted screen, just add it to the unlisted screen bucket
        else -> screenDestination(UnlistedScreen(destinationClass.qualifiedName ?: ""))
    }
}
