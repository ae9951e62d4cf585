package com.galratec.feature.profiles.ui.legacy.whoswatching

import app.error.OvpTokenException
import app.features.FeatureFlag
import app.profile.settings.PersonaKey
import app.report.ErrorReport
import com.galratec.feature.profiles.ui.legacy.model.PersonaModel
import com.dortano.feature.profiles.currentpersona.usecase.SwitchPersonaUseCase
import com.dortano.feature.profiles.persona.usecase.GetPersonaForSelectUseCase
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.getFormattedLabel
import common.result.Result
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import logging.Log
import persona.PersonaRestriction
import ui.navigation.NavigationAction
import ui.navigation.NavigationAction.BackToDeeplinkWithFailureAction
import ui.navigation.NavigationAction.BackToDeeplinkWithSuccessAction
import ui.navigation.RetryState

public open class LegacyWhosWatchingViewModel {
    /**
     * Runs one profile selection to its end. Every return path releases the selection lock exactly
     * once, either through the Unlock callback or by unlocking profileMutex directly, so a later
     * selection is not blocked.
     */
    private inner class ProfileSelectionContinuation(
        private val personaModel: PersonaModel,
        private val isPinVerified: Boolean,
        private val lockOwnership: LockOwnership,
        private val onActionCancelled: (() -> Unit)?,
    ) {
        suspend operator fun invoke() {
            // A PIN-protected profile is not switched here unless the PIN was already verified;
            // the PIN screen is sent with SetPersona as the follow-up, and the lock is released so
            // that flow can start a new selection.
            if (personaModel.pinProtected && !isPinVerified) {
                sendDestination(
                    NavigationAction.VerifyProfilePinAction(
                        personaId = personaModel.id,
                        actionAfterSuccessfulPinVerification = VerifyProfilePinAction.SetPersona,
                    ),
                )
                // With Unlock ownership the callback handles the release and profileMutex is left
                // alone; otherwise this continuation holds the mutex and must unlock it.
                if (lockOwnership.isUnlock()) {
                    (lockOwnership as LockOwnership.Unlock).onUnlock()()
                } else {
                    profileMutex.unlock()
                }
                return
            }

            val showDeeplink = shouldShowDeeplink()
            val isSelectable = isPersonaSelectable(personaModel)
            val shouldAbortDeeplink = shouldAbortDeeplink(
                shouldShowDeeplink = showDeeplink,
                isSelectable = isSelectable,
                isFailoverMode = isFailoverUseCase.execute(),
                isDeeplink = navArgs.isDeeplink(),
            )

            // Aborting reloads the persona by key and calls onActionCancelled before releasing the
            // lock, so the caller sees the cancellation while no other selection can interleave.
            if (shouldAbortDeeplink) {
                eventHub.send(PersonaRestriction.ContentNotAvailableForKids)
                loadPersonaById(personaModel.key)
                onActionCancelled?.invoke()
                if (lockOwnership.isUnlock()) {
                    (lockOwnership as LockOwnership.Unlock).onUnlock()()
                } else {
                    profileMutex.unlock()
                }
                return
            }

            trackProfileSelected(personaModel)

            // This compares against the current persona before the switch; once
            // switchPersonaUseCase runs, the current persona would already equal the selected one.
            val isDifferentProfile = isPersonaChanged(personaModel.id, currentPersonaFlow.first()?.id)

            if (isDifferentProfile) {
                // Casting is stopped only when the profile actually changes; reselecting the same
                // profile keeps the session.
                getStopCastingJob()
            }
            // PIN-protected profiles skip this step and go straight to the entitlement check.
            if (!personaModel.pinProtected) {
                getPersonaForSelectUseCaseOf.execute(
                    GetPersonaForSelectUseCase.Params(
                        personaKey = PersonaKey.PersonaId(personaModel.id),
                        null,
                        null,
                    ),
                )
            }
            val isUserDetailsPopulated = ensureEntitlementsUseCase.execute()
            if (!isUserDetailsPopulated) {
                // If we fail to fetch entitlements, refuse to switch to this profile.
                eventHub.send(PersonaRestriction.MissingUserEntitlements)
                if (lockOwnership.isUnlock()) {
                    (lockOwnership as LockOwnership.Unlock).onUnlock()()
                } else {
                    profileMutex.unlock()
                }
                val exception = Throwable("Missing user details")
                Log.report(
                    ErrorReport(),
                    throwable = exception,
                ) {
                    "Failed to retrieve user details when selecting a persona"
                }
                // onActionCancelled runs on the IO dispatcher, not the caller's context.
                withContext(dispatcherProvider.io()) {
                    onActionCancelled?.invoke()
                }
                reportError(exception)
                return
            }

            val result = switchPersonaUseCase.execute(
                SwitchPersonaUseCase.Params(
                    personaId = personaModel.id,
                    withSwitchProfileFailoverMode = true,
                    withCachedProfile = featureFlags.isEnabled(FeatureFlag.StartAppCachedProfile),
                ),
            )
            if (result is Result.Failure) {
                eventHub.send(PersonaRestriction.OtherRestriction)
                if (lockOwnership.isUnlock()) {
                    (lockOwnership as LockOwnership.Unlock).onUnlock()()
                } else {
                    profileMutex.unlock()
                }
                Log.report(
                    ErrorReport(),
                    throwable = result.error,
                ) {
                    "Failed to set a persona"
                }
                // An OvpTokenException is reported with the token-specific label; any other
                // failure is reported without a label.
                if (result.error !is OvpTokenException) {
                    reportError(result.error)
                } else {
                    reportError(result.error, labels.getFormattedLabel(LabelStringIds.personaSwitchTokenError))
                }
                withContext(dispatcherProvider.io()) {
                    onActionCancelled?.invoke()
                }
                return
            }

            // Chromecast account data is refreshed only after a successful switch to a different
            // profile.
            if (result is Result.Success && isDifferentProfile) {
                updateChromecastAccountData()
            }

            // The roadblock is never shown when navigation came from a deeplink.
            val shouldShowRoadblock = checkAccountSegmentUseCase.execute() && !navArgs.isFromDeeplink()
            val isDeeplink = navArgs.isDeeplink()

            // Priority: roadblock first, then the profile's own destination when no deeplink is
            // shown. Otherwise failover mode on a deeplink fails, even for a selectable persona.
            val destination = when {
                shouldShowRoadblock -> awaitRoadblockDestination()

                !showDeeplink -> personaModel.toDestination()

                else -> when {
                    isFailoverUseCase.execute() && isDeeplink -> BackToDeeplinkWithFailureAction
                    isSelectable -> BackToDeeplinkWithSuccessAction

                    else -> BackToDeeplinkWithFailureAction
                }
            }

            // The lock is released only after the destination is sent, so a second selection
            // cannot send a competing destination first.
            sendDestination(destination)
            if (lockOwnership.isUnlock()) {
                (lockOwnership as LockOwnership.Unlock).onUnlock()()
            } else {
                profileMutex.unlock()
            }
        }
    }

    private inner class ProfilesRefreshContinuation {
        suspend operator fun invoke(it: Unit) {
            // Refresh all the personas
            tryFetchingPersonas()
        }
    }

    private inner class FailoverModeCollector : FlowCollector<RetryState> {
        override suspend fun emit(value: RetryState) {
            handleFailoverMode(value)
        }

        private suspend fun handleFailoverMode(state: RetryState) {
            when (state) {
                RetryState.Entered -> {
                    showErrorNotificationFor()
                }

                RetryState.Retry -> {
                    // After a retry fetch, still being in failover mode marks the retry as failed,
                    // which then shows the in-app notification.
                    tryFetchingPersonas()
                    if (isFailoverUseCase.execute()) {
                        notificationState.value = RetryState.RetryFailed
                    }
                }

                RetryState.RetryFailed -> {
                    showInAppNotificationFor()
                }

                else -> {}
            }
        }
    }
}
