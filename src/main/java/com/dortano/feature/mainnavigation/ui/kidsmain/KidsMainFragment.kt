/*
 * Hosts the kids' main screen, where a tab switcher swaps section fragments into a child container
 * and a Compose bottom bar is drawn from KidsMainViewModel state. onViewCreated sets up insets and
 * transitions, then builds the tab switcher before setting the bar's content, so the switcher
 * already exists when the first composition asks it to select a tab. Taps, back presses and loaded
 * screens return to the view model as KidsMainEvent values. The state it publishes then drives the
 * selected tab, back handling and the chromecast drawer's visibility.
 */
package com.dortano.feature.mainnavigation.ui.kidsmain

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.semantics
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import bottomnavigation.BottomNavigationBar
import bottomnavigation.TabFragmentSwitcher
import app.playback.actions.LifecycleBinder
import com.galratec.feature.profiles.ui.legacy.FragmentTransitionHelper
import com.galratec.feature.profiles.ui.legacy.ProfileAvatarView
import resources.R
import com.dortano.feature.mainnavigation.ui.databinding.KidsMainFragmentBinding
import com.dortano.feature.offlinenotification.OfflineNotificationManager
import com.dortano.ui.arch.NavigationHandler
import com.dortano.ui.arch.subscribeNavigation
import com.dortano.ui.core.OnScreenLoadedHandler
import com.dortano.ui.core.compose.UiFramework
import com.dortano.ui.core.util.extensions.hideKeyboard
import dagger.hilt.android.AndroidEntryPoint
import app.features.FeatureFlag
import app.features.FeatureFlags
import javax.inject.Inject
import sections.ContentSection
import androidx.transition.Fade
import app.ui.window.viewBinding

@AndroidEntryPoint
internal class KidsMainFragment : KidsMainInjectableFragment(R.layout.kids_main_fragment) {
    @Inject
    lateinit var featureFlags: FeatureFlags

    @Inject
    lateinit var navigator: NavigationHandler<KidsMainAction>

    @Inject
    lateinit var mainFragmentsProvider: KidsTabFragments

    @Inject
    lateinit var offlineNotificationManagerFactory: OfflineNotificationManager.OfflineNotificationManagerFactory

    @Inject
    lateinit var onScreenLoadedHandler: OnScreenLoadedHandler

    @Inject
    lateinit var chromecastNavigation: LifecycleBinder

    private val binding by viewBinding(KidsMainFragmentBinding::bind)

    private val viewModel by viewModels<KidsMainViewModel>()

    /**
     * Exists only between onViewCreated and onDestroyView; every use goes through ?., so calls
     * made while it is null do nothing.
     */
    private var tabController: TabFragmentSwitcher? = null

    private fun configureBottomNavigationBar(onEvent: (KidsMainEvent) -> Unit) = with(binding.bottomNavigation) {
        isVisible = true
        // Ties the composition to the view tree's lifecycle, so the bar's content is disposed when
        // the fragment's view is destroyed, not when the fragment is.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        setContent {
            renderScreen(onEvent)
        }
    }

    @Composable
    private fun renderScreen(onEvent: (KidsMainEvent) -> Unit) {
        // The composable reads state.value, so it recomposes whenever the view model publishes new
        // state.
        val state = viewModel.subscribeNavigation(navigator)
        // Runs on every recomposition and before the early return, so the drawer's visibility
        // follows state even while the tabs are hidden.
        binding.chromecastDrawer.setVisible(state.value.isChromecastDrawerVisible)
        // With tabs hidden nothing else is composed: there is no back handler, no tab selection
        // and no bar.
        if (state.value.bottomTabs.isVisible.not()) return

        // When handleBackPresses is false this callback is disabled, and back presses pass to the
        // next handler in the dispatcher.
        BackHandler(enabled = state.value.handleBackPresses) {
            emitBackAction(onEvent)
        }

        // Keyed on the selected position only, so the effect runs again only when the position
        // changes, and re-emitting the same tab does not select it a second time.
        LaunchedEffect(state.value.bottomTabs.selectedTab?.position) {
            val bottomTabs = state.value.bottomTabs
            // Reads state again inside the effect, and does nothing when no tab is selected.
            val selectedTab = bottomTabs.selectedTab ?: return@LaunchedEffect

            tabController?.selectTab(
                tabSelectedSection = selectedTab.section,
                tabSelectedPosition = selectedTab.position,
                previousTabSelectedPosition = bottomTabs.previousSelectedTabPosition,
                arguments = selectedTab.arguments,
            )
        }

        UiFramework {
            renderNavigationContent(onEvent, state)
        }
    }

    private fun emitBackAction(onEvent: (KidsMainEvent) -> Unit) = onEvent(KidsMainEvent.Initialised)

    @Composable
    private fun renderNavigationContent(
        onEvent: (KidsMainEvent) -> Unit,
        state: State<KidsMainUiState>,
    ) = BottomNavigationBar(
        bottomTabs = state.value.bottomTabs,
        downloadsTabState = state.value.downloadsTab,
        profileTabState = state.value.profileTab,
        onTabClick = { contentSection: ContentSection, pos: Int ->
            onSectionTapped(onEvent, contentSection, pos)
        },
        onProfileTabClick = { view: ProfileAvatarView? -> onAvatarClicked(onEvent, view) },
        onAvatarLoad = { resumePostponedTransition() },
        modifier = Modifier.semantics {
            // Marks the bar as a traversal group, so accessibility services visit its children
            // together before moving on.
            setPaneSemantics(this)
        },
    )

    private fun onSectionTapped(
        onEvent: (KidsMainEvent) -> Unit,
        section: ContentSection,
        pos: Int,
    ) {
        // Closes any open soft keyboard, for example one left up by the search tab, before the tab
        // change is reported.
        requireActivity().hideKeyboard()
        onEvent(KidsMainEvent.TabClicked(section, pos))
    }

    private fun onAvatarClicked(
        onEvent: (KidsMainEvent) -> Unit,
        view: ProfileAvatarView?,
    ) {
        requireActivity().hideKeyboard()
        onEvent(KidsMainEvent.ProfileTabClicked(view))
    }

    /**
     * Resumes the enter transition that configureTransitions postpones; the bar calls it once the
     * avatar has loaded.
     */
    private fun resumePostponedTransition() = startPostponedEnterTransition()

    private fun setPaneSemantics(semantics: SemanticsPropertyReceiver) {
        semantics.isTraversalGroup = true
    }

    /**
     * Gives the tab switcher a fragment for each section. It returns null for sections not listed
     * here, and for Profile while the MyProfile flag is off.
     */
    private fun getSectionFragment(section: ContentSection): Fragment? {
        return when (section) {
            ContentSection.Home -> mainFragmentsProvider.getHomeFragment()
            ContentSection.Channels -> mainFragmentsProvider.getChannelsFragment()
            ContentSection.Search -> mainFragmentsProvider.getSearchFragment()
            ContentSection.Downloads -> mainFragmentsProvider.getDownloadsFragment()
            ContentSection.Profile -> {
                // The flag is read on every lookup, so the result follows the flag's current
                // value.
                val fragment = if (featureFlags.isEnabled(FeatureFlag.MyProfile)) {
                    mainFragmentsProvider.getProfileFragment()
                } else {
                    null
                }
                fragment
            }
            else -> null
        }
    }

    private fun onSectionSelectedEvent(section: ContentSection) {
        // Called by the switcher when a section's screen has loaded, and sent to the view model as
        // ScreenLoaded.
        viewModel.emitEvent(KidsMainEvent.ScreenLoaded(section))
    }

    private fun installInsetsListener() {
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, windowInsets ->
            applyInsets(view, windowInsets)
        }
    }

    // Applies the bottom and side system bar insets as margins and passes only the top inset on.
    private fun applyInsets(view: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
        // Example: with system bars of left 0, top 63, right 0 and bottom 126, the root gets a
        // bottom margin of 126 and side margins of 0. Children then see system bar insets of (0,
        // 63, 0, 0).
        val systemBars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
        view.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            bottomMargin = systemBars.bottom
            leftMargin = systemBars.left
            rightMargin = systemBars.right
        }

        return WindowInsetsCompat.Builder(windowInsets)
            .setInsets(
                WindowInsetsCompat.Type.systemBars(),
                Insets.of(
                    0,
                    systemBars.top,
                    0,
                    0,
                ),
            )
            .build()
    }

    private fun configureTransitions() {
        // Only on the non-Compose profiles path: the enter transition waits until the bar's avatar
        // has loaded and calls resumePostponedTransition.
        if (!featureFlags.isEnabled(FeatureFlag.ProfilesCompose)) {
            postponeEnterTransition()
            FragmentTransitionHelper.applySharedElementTransitions(this)
            enterTransition = Fade()
        }
        // Draws edge to edge, so system bar insets reach the listener installed by
        // installInsetsListener and are not absorbed by the window.
        activity?.window?.let { window ->
            WindowCompat.setDecorFitsSystemWindows(window, false)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Removes the switcher's screen-loaded observers whenever the configuration changes.
        tabController?.removeScreenLoadedObservers()
    }

    override fun onDestroyView() {
        // Cleared before super so the switcher, which holds childFragmentManager and the container
        // id, does not outlive the view.
        tabController = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        installInsetsListener()
        configureTransitions()

        tabController = TabFragmentSwitcher(
            fragmentManager = childFragmentManager,
            fragmentContainerId = binding.fragmentContainer.id,
            mainFragmentsProvider = { session: ContentSection ->
                getSectionFragment(session)
            },
            onScreenLoadedHandler = onScreenLoadedHandler,
            onScreenLoaded = { onSectionSelectedEvent(it) },
        )

        // Scoped to the view lifecycle, so the offline notification stops with the view; the
        // created instance is not kept.
        offlineNotificationManagerFactory.create(viewLifecycleOwner, false)
        chromecastNavigation.bindLifecycle(viewLifecycleOwner)

        // Passing emitEvent as the callback sends every event from the bar straight to the view
        // model.
        configureBottomNavigationBar(viewModel::emitEvent)
    }
}
