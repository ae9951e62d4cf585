/*
 * Hosts the main screen: a bottom tab bar that swaps child fragments into a container, a downloads
 * tabs view, profile avatar transitions, back handling and navigation. onCreateView builds the
 * avatar and section views, and onViewCreated hands them to presenters that live only as long as
 * the view and are cleared in onDestroyView. MainViewModel state is collected with the view
 * lifecycle, and each presenter re-renders only when its own slice changes. Events from the view
 * model become MainNavigation calls, and the postponed enter transition is started only after the
 * first persona transition completes.
 */
package com.dortano.feature.mainnavigation.ui

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.app.SharedElementCallback
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.transition.Fade
import bottomtabs.BottomTabsCallbacks
import bottomtabs.BottomTabsPresenter
import chromecast.ChromecastNavigation
import com.dortano.feature.mainnavigation.models.MainNavigationSection
import com.dortano.feature.mainnavigation.ui.databinding.MainFragmentBinding
import com.dortano.feature.myaccount.ui.model.MyAccountTabOptions
import com.dortano.feature.offlinenotification.manager.OfflineNotificationManagerFactory
import com.dortano.feature.ixvirix.ui.model.IxviRixSection
import com.dortano.feature.profiles.ui.ProfileTransitions
import com.galratec.feature.profiles.ui.legacy.model.PersonaModel
import com.dortano.ui.core.ScreenLoadedTracker
import com.dortano.ui.core.extensions.collectIn
import dagger.hilt.android.AndroidEntryPoint
import downloadstabs.DownloadsTabsPresenter
import downloadstabs.SectionView
import app.features.FeatureFlag
import app.features.FeatureFlags
import javax.inject.Inject
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.map
import persona.PersonaTransitionHelper
import persona.ProfileAvatarView
import viewbinding.viewBinding

@AndroidEntryPoint
public class MainFragment : BaseFragment(R.layout.main_fragment) {

    @Inject
    internal lateinit var mainNavigation: MainNavigation

    @Inject
    internal lateinit var mainFragmentsProvider: MainFragmentsProvider

    @Inject
    internal lateinit var offlineNotificationManagerFactory: OfflineNotificationManagerFactory

    @Inject
    internal lateinit var onScreenLoadedHandler: ScreenLoadedTracker

    @Inject
    internal lateinit var featureFlags: FeatureFlags

    @Inject
    internal lateinit var chromecastNavigation: ChromecastNavigation

    private val binding by viewBinding(MainFragmentBinding::bind)
    private val viewModel by viewModels<MainViewModel>()

    /**
     * View-scoped helpers: null outside the view's lifetime, so every call through them uses ?.
     * and does nothing when they are absent.
     */
    private var profileAvatarView: ProfileAvatarView? = null
    private var sectionView: SectionView? = null
    private var downloadsTabsView: DownloadsTabsPresenter? = null
    private var bottomTabsPresenter: BottomTabsPresenter? = null
    private var personaTransitionHelper: PersonaTransitionHelper? = null

    /**
     * Starts enabled, but its enabled flag is later driven by state.backEnabled(); while disabled,
     * the dispatcher passes back presses to other callbacks or the default behaviour instead of
     * the view model.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            viewModel.onBackPressed()
        }
    }

    /**
     * Created before the layout is inflated so both views exist when onViewCreated passes them to
     * the presenters and the transition helper.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        profileAvatarView = ProfileAvatarView(requireContext())
        sectionView = SectionView(requireContext())
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * The fragment instance can outlive its view, for example on the back stack, so view-bound
     * objects are dropped here and rebuilt on the next onCreateView and onViewCreated.
     */
    override fun onDestroyView() {
        profileAvatarView = null
        sectionView = null
        downloadsTabsView = null
        bottomTabsPresenter = null
        personaTransitionHelper = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        installInsetsListener()

        // Postpones the enter transition; handlePersona starts it once the avatar transition calls
        // back.
        configureTransitions()
        // Tab clicks, selection, reselection and screen-loaded reports go to the view model, and
        // tab content is created through createTabFragment into the container, using the child
        // fragment manager.
        bottomTabsPresenter = BottomTabsPresenter(
            binding.viewBottomTabs,
            sectionView,
            profileAvatarView,
            BottomTabsCallbacks(
                viewModel::onUserTabClicked,
                viewModel::tabSelected,
                viewModel::tabReselected,
                viewModel::onScreenLoaded,
            ),
            childFragmentManager,
            binding.viewContainer.id,
            ::createTabFragment,
            onScreenLoadedHandler,
        )
        downloadsTabsView = DownloadsTabsPresenter(sectionView)
        personaTransitionHelper = PersonaTransitionHelper(profileAvatarView)
        // Started only after every constructor argument is in place.
        bottomTabsPresenter?.start()

        val viewLifecycleOwner = viewLifecycleOwner
        offlineNotificationManagerFactory.bindTo(viewLifecycleOwner, false)

        // Registered against the view lifecycle, so the callback is removed when the view is
        // destroyed and is not added twice when the view is recreated.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressedCallback)

        // Reduced to a boolean and de-duplicated so the callback flag is written only when
        // backEnabled actually flips.
        viewModel.state.map { it.backEnabled() }.distinctUntilChanged().collectIn(viewLifecycleOwner) {
            backPressedCallback.isEnabled = it
        }

        // Each slice is compared separately, so a change to the downloads tabs does not re-render
        // the bottom tabs, and the reverse.
        viewModel.state.distinctUntilChangedBy { it.bottomTabs() }.collectIn(viewLifecycleOwner, ::handleBottomTabsState)
        viewModel.state.distinctUntilChangedBy { it.downloadsTabs() }.collectIn(viewLifecycleOwner, ::handleDownloadsTabsState)
        viewModel.personas().collectIn(viewLifecycleOwner, ::handlePersona)
        viewModel.events().collectIn(viewLifecycleOwner, ::handleEvents)

        chromecastNavigation.attach(viewLifecycleOwner)

        // The offline banner follows the same visibility flag as the bottom tabs.
        viewModel.bottomTabsVisible().collectIn(viewLifecycleOwner) { visible ->
            binding.offlineBanner.setVisible(visible)
        }

    }

    /**
     * Forwarded so the tab bar can react to rotation or resizing without the fragment being
     * recreated.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        bottomTabsPresenter?.onConfigurationChanged()
    }

    private fun handleBottomTabsState(state: MainNavigationState) {
        bottomTabsPresenter?.render(state.bottomTabs())
    }

    private fun handleDownloadsTabsState(state: MainNavigationState) {
        downloadsTabsView?.render(state.downloadsTabs())
    }

    private fun handlePersona(persona: PersonaModel) {
        // The postponed enter transition stays postponed until this callback runs.
        personaTransitionHelper?.transitionTo(persona) {
            startPostponedEnterTransition()
        }
    }

    private fun handleEvents(event: MainEvents) {
        when (event) {
            is MainEvents.PersonaSelected -> {
                // The avatar's inner view goes along with the source; it is null if the view has
                // already been released.
                mainNavigation.navigateToSelectProfile(event.source, profileAvatarView?.profileAvatarView)
            }

            is MainEvents.OpenNotifications -> {
                mainNavigation.navigateToNotifications(event.params)
            }

            is MainEvents.OpenHelp -> {
                mainNavigation.navigateToHelp(event.source)
            }

            is MainEvents.OpenAccount -> {
                mainNavigation.navigateToMyAccount(event.params)
            }

            is MainEvents.OpenWatchlist -> {
                mainNavigation.navigateToTvod(event.replayMode)
            }

            is MainEvents.AnnualPlanSelected -> {
                // Annual and monthly plan events differ only in the IxviRixSection they pass.
                mainNavigation.mapToIxviRix(
                    IxviRixSection.Annual,
                    event.params
                )
            }

            is MainEvents.MonthlyPlanSelected -> {
                mainNavigation.mapToIxviRix(
                    IxviRixSection.Monthly,
                    event.params
                )
            }

            // OpenPlans and OpenSettings are matched as single objects, and both open My Account
            // on a specific tab.
            MainEvents.OpenPlans -> {
                mainNavigation.mapToMyAccount(MyAccountTabOptions.Plans)
            }

            MainEvents.OpenSettings -> {
                mainNavigation.mapToMyAccount(MyAccountTabOptions.Settings)
            }

            is MainEvents.OpenDeepLink -> {
                mainNavigation.navigateToDeepLink(event.deeplink)
            }
        }
    }

    /**
     * Sections other than the four listed return null instead of a fragment.
     */
    private fun createTabFragment(section: MainNavigationSection): Fragment? {
        return when (section) {
            MainNavigationSection.HOME -> mainFragmentsProvider.home()
            MainNavigationSection.CHANNELS -> mainFragmentsProvider.channels()
            MainNavigationSection.SEARCH -> mainFragmentsProvider.search()
            MainNavigationSection.DOWNLOADS -> mainFragmentsProvider.downloads()

            else -> null
        }
    }

    // Applies the bottom system inset as a margin and removes it from the insets passed on.
    private fun installInsetsListener() {
        // For example, a bottom system bar inset of 48px sets the root's bottom margin to 48 and
        // hands the children insets with bottom 0, so the space is not applied twice.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, windowInsets ->

            val inset = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())

            // The cast requires the root's parent to supply MarginLayoutParams; any other type
            // throws ClassCastException.
            val params = view.layoutParams as ViewGroup.MarginLayoutParams
            params.bottomMargin = inset.bottom
            view.layoutParams = params

            WindowInsetsCompat.Builder(windowInsets)
                .setInsets(WindowInsetsCompat.Type.systemBars(), Insets.of(inset.left, inset.top, inset.right, 0))
                .build()
        }
    }

    private fun configureTransitions() {
        // Postponed here so the screen does not appear before the persona avatar is ready.
        postponeEnterTransition()
        ProfileTransitions.prepare(this)
        enterTransition = Fade()

        // The shared element callbacks are installed only when the ShowcaseCarousel flag is on.
        if (featureFlags.isEnabled(FeatureFlag.ShowcaseCarousel)) {
            setEnterSharedElementCallback(object : SharedElementCallback() {
                // When shared elements are mapped on enter, content is laid out fullscreen and
                // stable, behind the system bars.
                override fun onMapSharedElements(names: List<String>, sharedElements: MutableMap<String, View>) {
                    @Suppress("DEPRECATION")
                    binding.root.rootView.systemUiVisibility =
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                }
            })

            setExitSharedElementCallback(object : SharedElementCallback() {
                override fun onMapSharedElements(names: List<String>, sharedElements: MutableMap<String, View>) {
                    @Suppress("DEPRECATION")
                    binding.root.rootView.systemUiVisibility = if (this@MainFragment.isRemoving) {
                        0
                    } else {
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    }
                }
            })
        }
    }

}
