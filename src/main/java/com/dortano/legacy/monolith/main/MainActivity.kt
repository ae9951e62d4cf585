/*
 * Hosts the main navigation host. On creation it inflates the loading layout, builds the
 * navigation graph from the injected provider and hands the controller to the deeplink handler,
 * then collects the view model's bootstrap flow. Only after bootstrap reports true does it
 * register the in-app review listener and pass the launch intent back through onNewIntent. For the
 * Amazon brand, configuration changes briefly set a loading state that the activity observes to
 * show or hide a loading view. Key events reach the view model before default dispatch.
 */
package com.dortano.legacy.monolith.main

import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import app.appinfo.BrandInfo
import app.features.FeatureFlags
import app.main.R
import app.ui.MainNavigationEventSource
import app.ui.binding.FragmentLoadingBinding
import com.dortano.core.restart.ProcessRecreationState
import com.dortano.core.restart.SafeEntryPoint
import com.dortano.core.tracing.TraceEvent
import com.dortano.core.tracing.Tracer
import com.dortano.feature.cloudmessaging.PushMessagingComponent
import com.dortano.feature.pictureinpicture.PictureInPictureAware
import com.dortano.feature.pictureinpicture.PictureInPictureView
import com.dortano.inappreview.ui.InAppReviewListener
import dagger.Lazy
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

@SafeEntryPoint
public class MainActivity :
    MainActivityBase(),
    PictureInPictureAware,
    PushMessagingComponent {

    @Inject
    public lateinit var mainNavGraphProvider: MainNavGraphProvider

    @Inject
    public lateinit var appConfig: MainNavigationEventSource

    @Inject
    public lateinit var sessionProvider: Lazy<app.provider.Provider>

    @Inject
    public lateinit var eventTracker: Lazy<FeatureFlags>

    @Inject
    public lateinit var pictureInPictureIntegration: Lazy<PictureInPictureView>

    @Inject
    public lateinit var storeInfo: Lazy<BrandInfo>

    @Inject
    public lateinit var inAppReviewListener: InAppReviewListener

    @Inject
    public lateinit var mainNavDeeplinkHandler: Lazy<MainNavDeeplinkHandler>

    private lateinit var navHostFragment: NavHostFragment

    /**
     * Inflated on first access; LazyThreadSafetyMode.NONE fits because it is read from onCreate
     * and a LiveData observer, both on the main thread.
     */
    private val binding: FragmentLoadingBinding by lazy(LazyThreadSafetyMode.NONE) {
        FragmentLoadingBinding.inflate(layoutInflater)
    }

    private val viewModel: MainViewModel by viewModels()

    //region Lifecycle methods

    override fun onCreate(savedInstanceState: Bundle?) {
        // Both tracing calls come before super.onCreate, so the BeforeUi span starts and the
        // BeforeBootstrap span ends here.
        Tracer.start(TraceEvent.StartupEvent.BeforeUi)
        Tracer.stop(TraceEvent.StartupEvent.BeforeBootstrap)

        // The saved state goes through ProcessRecreationState.processState before the base class
        // sees it.
        super.onCreate(ProcessRecreationState.processState(savedInstanceState))

        setupBackPressHandler()
        // setContentView must come before setupNavHost, because the NavHostFragment is found by
        // its container id in this layout.
        setContentView(binding.root)
        setupNavHost()

        // Set status bar color to transparent if android version is less than API 35
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            @Suppress("DEPRECATION")
            window.statusBarColor = Color.TRANSPARENT
        }

        // Collected in lifecycleScope, so collection is cancelled when the activity is destroyed;
        // every true emission repeats the steps below.
        lifecycleScope.launch {
            viewModel.createBootstrapFlow().collect { bootstrapped ->
                if (bootstrapped) {
                    inAppReviewListener.register()
                    // Passes the launch intent back through onNewIntent, so it is processed after
                    // bootstrap and after the nav controller has its graph.
                    onNewIntent(intent)

                    if (storeInfo.get().brand == BrandInfo.Brand.Amazon) {
                        // Only Amazon builds bind handleRotation to the loading state, matching
                        // the Amazon branch in onConfigurationChanged.
                        viewModel.loading.observe(this@MainActivity, ::handleRotation)
                    }
                }
            }
        }
    }

    override fun onPause() {
        viewModel.handleBrazeDisplay(false)
        super.onPause()
    }

    override fun onResume() {
        // Braze display is enabled on resume only when the activity was not started for a result
        // (callingActivity is null), and it is disabled on every pause.
        viewModel.handleBrazeDisplay(callingActivity == null)
        super.onResume()
    }

    override fun onUserLeaveHint() {
        // Ends picture-in-picture through the integration before the default handling runs.
        pictureInPictureIntegration.get().finishPictureInPicture()
        super.onUserLeaveHint()
    }

    //endregion

    override fun observeEnabled(): Flow<Boolean> {
        // Bootstrap completion is exposed as the enabled signal.
        return viewModel.bootstrapFinished
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        @Suppress("KotlinConstantConditions")
        if (storeInfo.get().brand == BrandInfo.Brand.Amazon) {
            viewModel.setLoadingState(true)
            super.onConfigurationChanged(newConfig)
            // Loading is set to true before the base class handles the change. A main-looper post
            // 1 ms later clears it, so the state stays true through the base handling and is
            // cleared on a later main-thread message.
            Handler(Looper.getMainLooper()).postDelayed({
                viewModel.setLoadingState(false)
            }, 1)
        } else {
            super.onConfigurationChanged(newConfig)
        }
    }

    private fun setupBackPressHandler() {
        // Android 11 legacy handling
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
            onBackPressedDispatcher.addCallback {
                if (!moveTaskToBack(false)) {
                    finish()
                }
            }
        }
    }

    private fun setupNavHost() {
        // The cast throws if the container is missing or is not a NavHostFragment.
        navHostFragment = supportFragmentManager.findFragmentById(R.id.fragmentContainer) as NavHostFragment

        val navController = navHostFragment.navController
        val navGraph = mainNavGraphProvider.createGraph(navController)
        navController.graph = navGraph
        // The handler is told only after the graph is assigned, so any navigation it starts has a
        // graph to resolve against.
        mainNavDeeplinkHandler.get().onNavControllerReady(navController)
    }

    private fun handleRotation(isLoading: Boolean) {
        if (isLoading) {
            binding.loadingView.show()
        } else {
            binding.loadingView.hide()
        }
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Returning true from the view model consumes the key and skips the default dispatch.
        return viewModel.onKeyEvent(event) || super.dispatchKeyEvent(event)
    }
}
