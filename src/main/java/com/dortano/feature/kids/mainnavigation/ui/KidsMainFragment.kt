/*
 * Runs the kids main screen, which holds bottom tabs, a tray, a profile avatar and one child
 * fragment for each section. onCreateView builds the avatar and tray views, and onViewCreated
 * hands them to MainNavigationController, TrayController and AvatarController. It then observes
 * the view model's flows, and onDestroyView drops these objects again. State from the view model
 * renders the tabs and tray and switches back handling on or off, while one-shot events open other
 * screens through MainNavigation. The enter transition stays postponed until AvatarController.show
 * runs its completion callback.
 */
package com.dortano.feature.kids.mainnavigation.ui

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
import androidx.transition.TransitionSet
import avatar.AvatarController
import avatar.ProfileAvatarView
import bindingdelegate.viewBinding
import chromecast.ChromecastNavigation
import com.dortano.feature.myaccount.ui.model.MyAccountTabOptions
import com.dortano.feature.offlinenotification.OfflineNotificationManager
import com.dortano.feature.ixvirix.ui.model.IxviRixSection
import com.dortano.feature.profiles.ui.ProfilesTransitions
import com.galratec.feature.profiles.ui.legacy.model.PersonaModel
import com.dortano.ui.core.OnScreenLoadedHandler
import com.dortano.ui.core.extensions.observe
import databinding.KidsMainFragmentBinding
import app.features.FeatureFlag
import app.features.FeatureFlags
import javax.inject.Inject
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import mainnavigationcontroller.MainNavigationCallbacks
import mainnavigationcontroller.MainNavigationController
import mainnavigationmodels.MainNavigationSection
import tray.TrayController
import tray.TrayView

/**
 * The layout id passed to ViewBindingFragment is the view that the binding delegate below binds
 * to.
 */
internal class KidsMainFragment : ViewBindingFragment(R.layout.kids_main_fragment) {

    private val binding: KidsMainFragmentBinding by viewBinding(KidsMainFragmentBinding::bind)

    @Inject lateinit var featureFlags: FeatureFlags

    @Inject lateinit var mainNavigation: MainNavigation

    @Inject lateinit var mainFragmentsProvider: MainFragmentsProvider

    @Inject
    lateinit var offlineNotificationManagerFactory: OfflineNotificationManager.Factory

    @Inject
    lateinit var onScreenLoadedHandler: OnScreenLoadedHandler

    @Inject
    lateinit var chromecastNavigation: ChromecastNavigation

    private val viewModel: KidsMainViewModel by viewModels()

    /**
     * These five references exist only between onCreateView or onViewCreated and onDestroyView, so
     * the `?.` calls on them do nothing outside that window.
     */
    private var profileAvatarView: ProfileAvatarView? = null
    private var trayView: TrayView? = null
    private var trayController: TrayController? = null
    private var mainNavigationController: MainNavigationController? = null
    private var avatarController: AvatarController? = null

    /**
     * The callback starts enabled, and the tabsState observer in onViewCreated then keeps its
     * enabled flag in step with isBackHandlingEnabled; a disabled callback lets the dispatcher
     * fall through to other handlers.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            viewModel.onBackPressed()
        }
    }

    /**
     * `with(event)` lets each branch read the persona or source of the smart-cast event; each
     * event type maps to exactly one MainNavigation call.
     */
    private fun handleEvents(event: KidsMainEvents) = with(event) {
        when (this) {
            is KidsMainEvents.PersonaSelected -> {
                // The avatar view goes along with the persona and may be null if the view is
                // already destroyed.
                mainNavigation.openPersona(
                    persona,
                    profileAvatarView?.getProfileAvatarView(),
                )
            }

            is KidsMainEvents.OpenAnnualIxviRix -> {
                mainNavigation.openIxviRix(
                    IxviRixSection.Annual,
                    source,
                )
            }

            is KidsMainEvents.OpenMonthlyIxviRix -> {
                mainNavigation.openIxviRix(
                    IxviRixSection.Monthly,
                    source,
                )
            }

            is KidsMainEvents.OpenMyAccountPlans -> {
                mainNavigation.openMyAccount(MyAccountTabOptions.Plans)
            }

            is KidsMainEvents.OpenMyAccountSettings -> {
                mainNavigation.openMyAccount(MyAccountTabOptions.Settings)
            }
        }
    }

    /**
     * startPostponedEnterTransition is passed as the completion lambda, which pairs with the
     * postponeEnterTransition call in setupTransitions.
     */
    private fun handlePersona(persona: PersonaModel) {
        avatarController?.show(persona) {
            startPostponedEnterTransition()
        }
    }

    /**
     * Tabs and tray are rendered from the same state snapshot, so they never show different
     * emissions.
     */
    private fun handleTabsState(state: KidsMainNavigationState) {
        mainNavigationController?.render(state.tabs)
        trayController?.render(state.tray)
    }

    /**
     * Serves as the featureFragmentFactory for MainNavigationController; any section other than
     * these four yields null.
     */
    private fun createSectionFragment(
        section: MainNavigationSection
    ): Fragment? = when (section) {
        MainNavigationSection.HOME -> mainFragmentsProvider.home()

        MainNavigationSection.CHANNELS -> mainFragmentsProvider.channels()

        MainNavigationSection.SEARCH -> mainFragmentsProvider.search()

        MainNavigationSection.DOWNLOADS -> mainFragmentsProvider.downloads()

        else -> null
    }

    private fun setupWindowInsets() {
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, windowInsets ->
            applyBottomInsets(view, windowInsets)
        }
    }

    // Moves the bottom system bar inset into the view's bottom margin and removes it from the insets passed on
    private fun applyBottomInsets(view: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat = with(view) {
        // For example, a 48px bottom system-bar inset becomes a 48px bottom margin, and the insets
        // passed on carry bottom 0, so children do not pad for it a second time.
        val insetsCompat = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
        // The cast throws if the root's layout params are not margin params.
        val params = (view.layoutParams as ViewGroup.MarginLayoutParams).apply {
            bottomMargin = insetsCompat.bottom
        }
        layoutParams = params
        WindowInsetsCompat.Builder(windowInsets)
            .setInsets(
                WindowInsetsCompat.Type.systemBars(),
                Insets.of(
                    insetsCompat.left,
                    insetsCompat.top,
                    insetsCompat.right,
                    0,
                ),
            )
            .build()
    }

    private fun setupTransitions() {
        // The transition resumes only through handlePersona's avatar callback.
        postponeEnterTransition()
        ProfilesTransitions.applySharedTransition(this)

        // An empty TransitionSet animates nothing on enter.
        enterTransition = TransitionSet()

        // With ShowcaseCarousel off, no shared-element callbacks are set and the system UI flags
        // are never changed here.
        if (!featureFlags.isEnabled(FeatureFlag.ShowcaseCarousel)) {
            return
        }

        setEnterSharedElementCallback(object : SharedElementCallback() {
            override fun onMapSharedElements(
                names: List<String>,
                sharedElements: MutableMap<String, View>
            ) {
                // When shared elements come in, the content is laid out behind the system bars
                // with a stable layout.
                binding.root.rootView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            }
        })

        setExitSharedElementCallback(object : SharedElementCallback() {
            override fun onMapSharedElements(
                names: List<String>?,
                sharedElements: MutableMap<String, View>?
            ) {
                // isRemoving is true when this fragment itself is leaving, so the default flags
                // come back; otherwise another screen covers it, and the fullscreen layout stays.
                binding.root.rootView.systemUiVisibility = if (isRemoving) {
                    View.SYSTEM_UI_FLAG_VISIBLE
                } else {
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                }
            }
        })
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The navigation controller is told about the change only if it exists, which means the
        // view is alive.
        mainNavigationController?.onConfigurationChanged()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Both views are created before super.onCreateView so they already exist when
        // onViewCreated builds the controllers around them.
        profileAvatarView = ProfileAvatarView(requireContext())
        trayView = TrayView(requireContext())
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * Every view-bound reference is cleared so none outlives the fragment's view.
     */
    override fun onDestroyView() {
        profileAvatarView = null
        trayView = null
        trayController = null
        mainNavigationController = null
        avatarController = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupWindowInsets()
        setupTransitions()

        // The controller's callbacks go straight to view model methods, and childFragmentManager
        // together with fragmentContainer hosts the section fragments built by
        // createSectionFragment.
        mainNavigationController = MainNavigationController(
            bottomTabs = binding.viewBottomTabs,
            trayView = trayView,
            profileAvatarView = profileAvatarView,
            callbacks = MainNavigationCallbacks(
                userTabClicked = viewModel::onUserTabClicked,
                tabSelected = viewModel::tabSelected,
                tabReselected = viewModel::tabReselected,
                onScreenLoaded = viewModel::onScreenLoaded,
            ),
            fragmentManager = childFragmentManager,
            containerId = binding.fragmentContainer.id,
            featureFragmentFactory = ::createSectionFragment,
            onScreenLoadedHandler = onScreenLoadedHandler,
        )
        trayController = TrayController(trayView)
        avatarController = AvatarController(profileAvatarView)

        // init runs only after the controller is assigned, and TrayController and AvatarController
        // are built before it.
        mainNavigationController?.init()

        offlineNotificationManagerFactory.attach(viewLifecycleOwner, false)

        // Registering with viewLifecycleOwner removes the callback when the view is destroyed, so
        // a recreated view never adds a second live one.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressedCallback)

        // distinctUntilChanged makes this observer set the enabled flag only when
        // isBackHandlingEnabled actually changes.
        viewModel.tabsState
            .map { it.isBackHandlingEnabled }
            .distinctUntilChanged()
            .observe(viewLifecycleOwner) { isEnabled ->
                backPressedCallback.isEnabled = isEnabled
            }

        // The same flow is collected a second time for rendering, so each tabsState emission
        // reaches both observers.
        viewModel.tabsState.observe(viewLifecycleOwner, ::handleTabsState)

        viewModel.persona.observe(viewLifecycleOwner, ::handlePersona)

        // Events are observed with the view lifecycle, so navigation calls happen only while the
        // view exists.
        viewModel.events.observe(viewLifecycleOwner, ::handleEvents)

        chromecastNavigation.attach(viewLifecycleOwner)

        // The bottom bar's visibility follows bottomBarVisible, separate from the tabs state.
        viewModel.bottomBarVisible.observe(viewLifecycleOwner) { isVisible ->
            binding.bottomBar.setVisible(isVisible)
        }
    }
}
