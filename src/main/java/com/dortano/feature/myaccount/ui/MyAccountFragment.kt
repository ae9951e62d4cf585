/*
 * Hosts the my-account screen. It renders MyAccountScreen through Compose, takes its state from
 * MyAccountViewModel and sends the screen's events back to that view model. When the view is
 * created, it registers a swipe sequence with KonamiHandler. A match of that sequence navigates to
 * the Konami destination. It also creates an offline notification whose downloads action is routed
 * through the view model.
 */
package com.dortano.feature.myaccount.ui

import android.os.Bundle
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.dortano.feature.offlinenotification.OfflineNotificationManager
import com.dortano.feature.settings.ui.SettingsNavigationEvent
import com.dortano.ui.arch.NavigationHandler
import com.dortano.ui.arch.subscribeNavigation
import com.dortano.ui.konamihandler.KonamiHandler
import com.dortano.ui.konamihandler.KonamiInput
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch
import app.lifecycle.LifecycleBoundGuard

@AndroidEntryPoint
class MyAccountFragment : MyAccountHiltFragment() {

    @Inject
    lateinit var navigator: NavigationHandler<MyAccountNavigationEvent>

    @Inject
    lateinit var settingsNavigator: NavigationHandler<SettingsNavigationEvent>

    @Inject
    lateinit var offlineNotificationManagerFactory: OfflineNotificationManager.Factory

    @Inject
    lateinit var eventTracker: LifecycleBoundGuard

    @Inject
    lateinit var konamiCodeInputHandler: KonamiHandler

    private val viewModel: MyAccountViewModel by viewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs on every view creation, so the sequence and callback are set again whenever
        // the view is recreated.
        registerKonamiCodeListener()
        // The manager is bound to viewLifecycleOwner, so it follows the view's lifetime rather
        // than the fragment's.
        offlineNotificationManagerFactory.create(
            lifecycleOwner = viewLifecycleOwner,
            allowRetryConnection = true,
            navigateToDownloads = ::handleOfflineNotificationAction,
        )
        // Runs each time the view is created or recreated.
        viewModel.onTabSelected()
    }

    @Composable
    override fun Render() {
        // Delegating with by makes each new state value recompose the screen.
        val uiState by subscribeNavigation(viewModel, navigator)
        // Raw pointer changes go to the Konami handler, which compares them against the registered
        // swipes.
        MyAccountScreen(
            settingsNavigator = settingsNavigator,
            state = uiState,
            onEvent = viewModel::emitEvent,
            onPointerInputChange = konamiCodeInputHandler::onPointerInputChange,
        )
    }

    private fun handleOfflineNotificationAction() {
        viewModel.handleGoToDownloads()
    }

    private fun registerKonamiCodeListener() {
        konamiCodeInputHandler.setCode(KONAMI_CODE, onSuccess = ::navigateToKonamiScreen)
    }

    private fun navigateToKonamiScreen() {
        // lifecycleScope cancels this coroutine if the fragment's lifecycle is destroyed before
        // navigation runs.
        lifecycleScope.launch {
            navigator.handleNavigation(MyAccountNavigationEvent.Konami)
        }
    }

    private companion object {

        /**
         * Six swipes, in list order: up, up, down, right, right, left.
         */
        val KONAMI_CODE = listOf(
            KonamiInput.Swipe.Up(1),
            KonamiInput.Swipe.Up(1),
            KonamiInput.Swipe.Down(1),
            KonamiInput.Swipe.Right(1),
            KonamiInput.Swipe.Right(1),
            KonamiInput.Swipe.Left(1),
        )
    }
}
