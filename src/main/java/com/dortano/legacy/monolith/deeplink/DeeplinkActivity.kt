package com.dortano.legacy.monolith.deeplink

import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.viewModels
import api.callbacks.BooleanCallback
import app.deeplink3.BranchDeeplinkNavigation
import app.navigation5.DeeplinkType
import com.dortano.core.deeplinks.DeeplinkNavigation
import com.newrelic.agent.android.instrumentation.Instrumented
import dagger.Lazy
import deeplink2.DeeplinkIntentFactory
import deeplink2.markComingFromDeeplink
import deeplink2.putDeeplinkDestinations
import javax.inject.Inject

/**
 * Entry screen for incoming deeplinks. It has no layout of its own: it hands the link to
 * [DeeplinkViewModel], then opens the screen the resulting state names and finishes.
 */
@Instrumented
class DeeplinkActivity : DeeplinkActivityBase() {

    @Inject
    lateinit var deeplinkIntentProvider: Lazy<DeeplinkIntentFactory>

    @Inject
    lateinit var isValidAppVersionUseCase: Lazy<BooleanCallback>

    @Inject
    lateinit var selectProfileActivityResult: Lazy<DeeplinkResultContract>

    private val viewModel: DeeplinkViewModel by viewModels()

    private lateinit var selectProfileLauncher: ActivityResultLauncher<DeeplinkState.PendingAction.Redirect>

    /**
     * Each state carries the previous pending action along, so the one already acted on is kept
     * to act on every pending action once.
     */
    private var handledPendingAction: DeeplinkState.PendingAction? = null

    /** The state last rendered, handed to the instance made again after a configuration change. */
    private var renderedState: DeeplinkState? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The base class may already have called finish() during super.onCreate.
        if (isFinishing) return

        // A version below the required minimum must go through start-up, which asks for the
        // update; the link is not handled.
        if (!DeeplinkEnabledFlag.isEnabled() || !isValidAppVersionUseCase.get().invoke()) {
            openDefault()
            return
        }

        selectProfileLauncher = registerForActivityResult(selectProfileActivityResult.get()) { profileSelected ->
            if (profileSelected) viewModel.onProfileSelected() else viewModel.onDeeplinkUnavailable()
        }
        // After recreation the state the previous instance already rendered is not replayed.
        @Suppress("DEPRECATION")
        val restoredState = lastCustomNonConfigurationInstance as? DeeplinkState
        renderedState = restoredState
        handledPendingAction = restoredState?.pendingAction
        viewModel.deeplinkState.observe(this) { state -> if (state !== restoredState) render(state) }

        // After recreation the view model still holds the link and its state.
        if (savedInstanceState == null) checkDeeplink(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        checkDeeplink(intent)
    }

    private fun checkDeeplink(intent: Intent) {
        viewModel.checkDeeplinkType(
            isTaskRoot = isTaskRoot,
            data = intent.data,
            isDeeplinkFromPush = intent.getBooleanExtra(EXTRA_FROM_PUSH, false),
        )
    }

    @Deprecated("Kept only to hand the rendered state to the recreated instance.")
    override fun onRetainCustomNonConfigurationInstance(): Any? = renderedState

    private fun render(state: DeeplinkState) {
        renderedState = state
        state.pendingAction?.takeIf { it !== handledPendingAction }?.let { action ->
            handledPendingAction = action
            when (action) {
                DeeplinkState.PendingAction.Launch -> {
                    startActivity(deeplinkIntentProvider.get().createLandingIntent(this))
                    finish()
                    return
                }

                is DeeplinkState.PendingAction.Redirect -> selectProfileLauncher.launch(action)
            }
        }

        when (val type = state.nextDeeplinkType) {
            DeeplinkType.SignIn -> {
                startActivity(deeplinkIntentProvider.get().createNavigationIntent(this, DeeplinkNavigation.SignIn))
                finish()
                return
            }

            DeeplinkType.BootstrapIncomplete -> {
                openDefault()
                return
            }

            DeeplinkType.Internal -> viewModel.onDeeplinkReceived(BranchDeeplinkNavigation.Default)

            // Only a link from a push notification is opened on top of a non-empty stack.
            is DeeplinkType.NotTaskRoot -> viewModel.onDeeplinkReceived(
                if (type.isNotEmptyStack) BranchDeeplinkNavigation.PushNotification else BranchDeeplinkNavigation.Default,
            )

            DeeplinkType.Continue, null -> Unit
        }

        when (val result = state.result) {
            is DeeplinkState.Result.Success -> {
                val intent = deeplinkIntentProvider.get().createDefaultIntent(this, callingActivity != null)
                intent.markComingFromDeeplink()
                intent.putDeeplinkDestinations(result.uriList)
                startActivity(intent)
                finish()
            }

            // With the app already open underneath, a failed link just closes this screen.
            is DeeplinkState.Result.Failure -> if (isTaskRoot) openDefault() else finish()

            DeeplinkState.Result.Loading, null -> Unit
        }
    }

    private fun openDefault() {
        startActivity(deeplinkIntentProvider.get().createDefaultIntent(this, callingActivity != null))
        finish()
    }

    companion object {
        /** Set by BrazeDeeplinkLauncher on links opened from a push notification. */
        private const val EXTRA_FROM_PUSH = "branch_force_new_session"
    }
}
