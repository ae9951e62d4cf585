/*
 * Hosts the main screen's tab container. When the view is created it sets up window insets and
 * transitions, then builds a TabFragmentSwitcher for the fragment container, offline notifications
 * and a lifecycle binding, and finally renders a Compose bottom bar. The bar reads its state from
 * MainViewModel through the injected navigator. Clicks and window-size changes go back to the view
 * model as MainUiEvent values, and an effect pushes the selected tab into the switcher. The
 * switcher reports loaded screens back through selectSection. sectionNavigator exists only between
 * onViewCreated and onDestroyView.
 */
package com.dortano.feature.mainnavigation.ui.main

import responsive.grid.getWindowWidthSizeClass
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.viewModels
import com.galratec.feature.profiles.ui.legacy.FragmentTransitionHelper
import com.galratec.feature.profiles.ui.legacy.ProfileAvatarView
import resources.R
import com.dortano.feature.mainnavigation.ui.databinding.MainFragmentBinding
import com.dortano.feature.offlinenotification.OfflineNotificationManager
import com.dortano.ui.arch.subscribeNavigation
import com.dortano.ui.core.OnScreenLoadedHandler
import com.dortano.ui.core.compose.UiFramework
import com.dortano.ui.core.util.extensions.hideKeyboard
import app.features.FeatureFlags
import app.features.FeatureFlag
import app.ui.window.viewBinding
import bottomnavigation.BottomNavigationBar
import bottomnavigation.TabFragmentSwitcher
import app.playback.actions.LifecycleBinder
import com.dortano.ui.arch.NavigationHandler
import sections.ContentSection
import androidx.transition.Fade
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import androidx.fragment.app.Fragment
import javax.inject.Inject

class MainFragment : MainInjectableFragment(R.layout.main_fragment) {
    @Inject
    internal lateinit var navigator: NavigationHandler<MainNavigationAction>

    @Inject
    internal lateinit var mainFragmentsProvider: MainTabProvider

    @Inject
    lateinit var offlineNotificationManagerFactory: OfflineNotificationManager.OfflineNotificationManagerFactory

    @Inject
    lateinit var onScreenLoadedHandler: OnScreenLoadedHandler

    @Inject
    lateinit var featureFlags: FeatureFlags

    @Inject
    lateinit var chromecastNavigation: LifecycleBinder

    /**
     * Null outside the view's lifetime, and every call uses ?., so a callback or effect that runs
     * after onDestroyView does nothing.
     */
    private var sectionNavigator: TabFragmentSwitcher? = null

    private val binding: MainFragmentBinding by viewBinding(MainFragmentBinding::bind)
    private val viewModel: MainViewModel by viewModels()

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Only the switcher's screen-loaded observers are dropped on a configuration change; the
        // switcher itself stays referenced.
        sectionNavigator?.removeScreenLoadedObservers()
    }

    override fun onDestroyView() {
        // Cleared before super so no later call reaches a switcher built around the destroyed
        // view's container.
        sectionNavigator = null
        super.onDestroyView()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        // Both run before the switcher and bar exist, so the enter transition can already be
        // postponed when the bar's avatar later calls startPostponedEnterTransition.
        configureWindowInsets()
        configureTransitions()

        // The switcher gets each tab's fragment from getSectionFragment and reports loaded screens
        // through selectSection.
        sectionNavigator = TabFragmentSwitcher(
            childFragmentManager,
            binding.fragmentContainer.id,
            ::getSectionFragment,
            onScreenLoadedHandler,
            ::selectSection,
        )

        // Bound to viewLifecycleOwner, so it follows the view rather than the fragment.
        offlineNotificationManagerFactory.create(viewLifecycleOwner, false)

        chromecastNavigation.bindLifecycle(viewLifecycleOwner)
        configureBottomNavigationBar { event ->
            viewModel.emitEvent(event)
        }
    }

    private fun configureBottomNavigationBar(onEvent: (MainUiEvent) -> Unit) {
        val composeView = binding.bottomNavigationCompose

        composeView.isVisible = true
        // The composition is disposed when the view tree's lifecycle is destroyed, matching the
        // view-scoped binding it reads.
        composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        composeView.setContent {
            BottomNavigationContent(onEvent)
        }
    }

    @Composable
    private fun BottomNavigationContent(onEvent: (MainUiEvent) -> Unit) {
        val state by viewModel.subscribeNavigation(navigator)

        // Set on every recomposition and before the early return, so it still applies while the
        // tabs are hidden.
        binding.bottomBar.setVisible(state.isChromecastDrawerVisible)

        // With hidden tabs nothing below composes, so there is no back handling, no tab syncing
        // and no bar.
        if (!state.bottomTabs.isVisible) return
        // While enabled, a back press emits Idle to the view model instead of running the default
        // back behaviour.
        BackHandler(enabled = state.handleBackPresses) {
            onEvent(MainUiEvent.Idle)
        }

        // Re-runs only when the selected tab's position, arguments or visibility change. For
        // example, moving from position 0 to 2 calls selectTab with previousTabSelectedPosition
        // taken from the state, but recomposing with the same tab does not call it again.
        LaunchedEffect(
            state.bottomTabs.selectedTab?.position,
            state.bottomTabs.selectedTab?.arguments,
            state.bottomTabs.selectedTab?.isVisible,
        ) {
            val selectedTab = state.bottomTabs.selectedTab
            if (selectedTab != null) {
                sectionNavigator?.selectTab(
                    tabSelectedSection = selectedTab.section,
                    tabSelectedPosition = selectedTab.position,
                    previousTabSelectedPosition = state.bottomTabs.previousSelectedTabPosition,
                    arguments = selectedTab.arguments,
                )
            }
        }

        UiFramework {
            val isCompact = getWindowWidthSizeClass() == WindowWidthSizeClass.Compact

            // Runs on first composition and again only when the compact flag flips, so the view
            // model is not flooded with size events.
            LaunchedEffect(isCompact) {
                onEvent(MainUiEvent.WindowSizeChanged(isCompact = isCompact))
            }

            BottomNavigationBar(
                bottomTabs = state.bottomTabs,
                downloadsTabState = state.downloadsTab,
                profileTabState = state.profileTab,
                onTabClick = { section, position ->
                    onSectionClick(onEvent, section, position)
                },
                onProfileTabClick = { view -> onAvatarClick(onEvent, view) },
                onAvatarLoad = { startPostponedEnterTransition() },
                modifier = Modifier.semantics {
                    setPaneSemantics()
                },
            )
        }
    }

    private fun onSectionClick(
        onEvent: (MainUiEvent) -> Unit,
        section: ContentSection,
        position: Int,
    ) {
        // The keyboard is hidden before the event is emitted, so it does not stay over the newly
        // selected section.
        requireActivity().hideKeyboard()
        onEvent(MainUiEvent.TabClicked(section, position))
    }

    private fun onAvatarClick(
        onEvent: (MainUiEvent) -> Unit,
        avatar: ProfileAvatarView?,
    ) {
        requireActivity().hideKeyboard()
        onEvent(MainUiEvent.ProfileTabClicked(avatar))
    }

    /**
     * Profile resolves to a fragment only while MyProfile is enabled. Every section without a
     * branch gives null.
     */
    private fun getSectionFragment(section: ContentSection): Fragment? {
        return when (section) {
            ContentSection.Home -> mainFragmentsProvider.firstTabFragment
            ContentSection.Channels -> mainFragmentsProvider.secondTabFragment
            ContentSection.Search -> mainFragmentsProvider.thirdTabFragment
            ContentSection.Downloads -> mainFragmentsProvider.fourthTabFragment
            ContentSection.ZentaBex -> mainFragmentsProvider.fifthTabFragment
            ContentSection.Profile -> {
                if (featureFlags.isEnabled(FeatureFlag.MyProfile)) {
                    mainFragmentsProvider.sixthTabFragment
                } else {
                    null
                }
            }

            else -> null
        }
    }

    /**
     * The switcher calls this when a section's screen has loaded, and the view model receives it
     * as ScreenLoaded.
     */
    private fun selectSection(section: ContentSection) = viewModel.emitEvent(MainUiEvent.ScreenLoaded(section))

    private fun configureWindowInsets() {
        // Takes the left, right and bottom system-bar insets as margins on the root and passes
        // only the top inset to the children. For example, with a 48 bottom nav bar the root gets
        // bottomMargin 48, and the children see systemBars as (0, top, 0, 0).
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view: View, windowInsets: WindowInsetsCompat ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                bottomMargin = insets.bottom
                leftMargin = insets.left
                rightMargin = insets.right
            }

            return@setOnApplyWindowInsetsListener WindowInsetsCompat.Builder(windowInsets)
                .setInsets(
                    WindowInsetsCompat.Type.systemBars(),
                    Insets.of(
                        0,
                        insets.top,
                        0,
                        0,
                    ),
                )
                .build()
        }
    }

    private fun configureTransitions() {
        // On the older profiles path the enter transition waits until the bar's avatar loads, and
        // then fades in with shared elements.
        if (!featureFlags.isEnabled(FeatureFlag.ProfilesCompose)) {
            postponeEnterTransition()
            FragmentTransitionHelper.applySharedElementTransitions(this)
            setEnterTransition(Fade())
        }
        // Drawing edge to edge is what makes the insets listener receive the system-bar sizes it
        // turns into margins.
        activity?.window?.let { window ->
            WindowCompat.setDecorFitsSystemWindows(window, false)
        }
    }

    private fun SemanticsPropertyReceiver.setPaneSemantics() {
        // Accessibility services traverse the whole bottom bar as one group before moving on.
        isTraversalGroup = true
    }
}
