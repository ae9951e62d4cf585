/*
 * Runs a PIN editing section for one persona. The view pushes row states in, the presenter works
 * out whether saving is allowed, and on confirm it calls the edit-PIN use case with an action that
 * matches the current mode, then reports the outcome. Results go out on three streams: one-shot
 * section events through a channel, the save-enabled flag as state, and per-row input changes with
 * the latest one replayed. Mode, persona id and cell count are read only when confirm, validation
 * or input happen, so they must be set before those calls; the persona id defaults to an empty
 * string.
 */
package com.galratec.feature.profiles.ui.pin.pinView

import com.galratec.feature.profiles.ui.pin.PinOperation
import com.galratec.feature.profiles.ui.pin.PinRow
import com.galratec.feature.profiles.ui.pin.PinSectionError
import com.galratec.feature.profiles.ui.pin.PinRowError
import com.galratec.feature.profiles.ui.pin.PinRowInputChangeState
import com.galratec.feature.profiles.ui.pin.PinRowModel
import com.galratec.feature.profiles.ui.pin.PinState
import com.dortano.analytics.api.AnalyticsListener
import com.dortano.analytics.api.ProfileEditError
import com.dortano.analytics.api.ProfilePinChange
import com.dortano.analytics.api.ProfilePinNew
import com.dortano.analytics.api.ProfilePinOff
import com.dortano.analytics.api.ProfilePinReset
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.feature.account.usecase.AccountStringUseCase
import com.dortano.feature.account.usecase.ClearUseCase
import com.dortano.feature.inappnotifications.InAppNotification
import com.dortano.feature.profiles.analytics.ProfilePinEvent
import com.dortano.ui.labels.LabelStringIds
import inappnotifications.NotificationController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import logging.Log
import app.profile.settings.PersonaKey
import app.pin.section.PinSectionEvent
import profile.ops.EditPin
import app.report.ErrorReport
import common.result.Result
import app.errors.security.SecurityError

/**
 * Holds mutable row state with no locking; writes come from the caller's thread and reads happen
 * inside coroutines launched on the main dispatcher.
 */
@Suppress("TooManyFunctions")
internal class ProfilePinPresenterImpl(
  private val dispatcherProvider: DispatcherProvider,
  private val analytics: AnalyticsListener,
  private val inAppNotificationEvents: NotificationController,
  private val editPersonaPinUseCase: EditPin,
  private val getOneTimeCodeUseCase: AccountStringUseCase,
  private val consumeOneTimeCodeUseCase: ClearUseCase,
) : ProfilePinPresenter {

  /**
   * Copied into every input-change emission; it stays zero until setupPinCells is called.
   */
  private var cellsNumber = 0

  /**
   * These stay null until updatePinState supplies them. A null row counts as not valid for saving,
   * and its PIN is sent to the backend as an empty string.
   */
  private var currentPinRow: PinRowModel? = null
  private var confirmPinRow: PinRowModel? = null
  private var selectPinRow: PinRowModel? = null

  /**
   * A rendezvous channel, so each send suspends the confirming coroutine until a collector takes
   * the event.
   */
  private val eventChannel = Channel<PinSectionEvent>()
  private val saveEnabled = MutableStateFlow(false)
  /**
   * With replay of 1 and DROP_OLDEST, tryEmit never fails for lack of space, and a new collector
   * first receives the most recent input change.
   */
  private val rowPinUpdates =
    MutableSharedFlow<PinRowInputChangeState>(
      replay = 1,
      onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

  /**
   * The SupervisorJob keeps a failed launch from cancelling the other coroutines started on this
   * scope.
   */
  private val scope = CoroutineScope(SupervisorJob() + dispatcherProvider.io())

  private var viewMode = PinOperation.CREATE

  private var personaId: String = ""

  /**
   * Each access wraps the same channel, so separate collectors split the events between them
   * rather than each receiving every event.
   */
  override val events: Flow<PinSectionEvent> get() {
    return eventChannel.receiveAsFlow()
  }

  override fun setupPinCells(cellsNumber: Int) {
    this.cellsNumber = cellsNumber
  }

  /**
   * Requesting is sent before the request starts, so the view hears about it first. Each call
   * launches its own coroutine, so repeated confirms can run side by side.
   */
  override fun onConfirm() {
    scope.launch(dispatcherProvider.main()) {
      eventChannel.send(PinSectionEvent.Requesting)
      when (viewMode) {
        PinOperation.CREATE -> createPersonaPin()
        PinOperation.RESET -> resetPersonaPin()
        PinOperation.DELETE -> deletePersonaPin()
        PinOperation.CHANGE -> changePersonaPin()
      }
    }
  }

  /**
   * For WrongPin, the error is attached to the current-PIN row and no toast is shown. For a
   * detailed security error, analytics is recorded and the error is attached to the new-PIN row.
   * UnableToEditControls sends an error with no row and then drops through to the generic toast.
   * Any other error type only gets the generic toast.
   */
  private suspend fun changePersonaPin() {
    val personaId = PersonaKey.PersonaId(this.personaId)
    val oldPin = currentPinRow?.pin ?: ""
    val newPin = selectPinRow?.pin ?: ""

    when (
      val result =
        editPersonaPinUseCase(
          EditPin.EditPinParams(personaId, EditPin.PinEditAction.ChangePin(oldPin, newPin))
        )
    ) {
      is Result.Success -> {
        showNotification(
          icon = InAppNotification.Icon.Success,
          message = InAppNotification.Label.StringResource(LabelStringIds.pinUpdated),
        )
        analytics.onEvent(ProfilePinEvent.ChangePin(ProfilePinChange.ProfilePinChangeSave))
        eventChannel.send(PinSectionEvent.PinSaved)
      }

      is Result.Failure -> {
        when (val error = result.error) {
          is SecurityError.WrongPin -> {
            Log.info(ErrorReport(), error.throwable) { "Failed to change persona's pin" }
            val change =
              PinSectionError(
                rows = PinRow.CURRENT_PIN_ROW,
                error = PinRowError.BackendError.WrongPinError,
              )
            val event = PinSectionEvent.Error(pinSectionError = change)
            eventChannel.send(event)
            return
          }

          is SecurityError.UnableToEditControls -> {
            Log.info(ErrorReport(), error.throwable) { "Failed to change persona's pin" }
            eventChannel.send(PinSectionEvent.Error(pinSectionError = null))
          }

          is SecurityError.SecurityErrorDetailed -> {
            Log.warn(ErrorReport(), error.throwable) { "Failed to change persona's pin" }
            analytics.onEvent(
              ProfilePinEvent.ErrorHandler(
                ProfileEditError.ProfilePinChangeSecurityError(
                  id = error.businessErrorCode,
                  message = error.developerMessage,
                )
              )
            )
            val event =
              PinSectionEvent.Error(
                pinSectionError =
                  PinSectionError(
                    rows = PinRow.SELECT_PIN_ROW,
                    error =
                      PinRowError.BackendError.SecurityError(error.businessErrorCode),
                  )
              )
            eventChannel.send(event)
            return
          }
        }
        showNotification(
          icon = InAppNotification.Icon.Error,
          message = InAppNotification.Label.StringResource(LabelStringIds.genericError),
        )
      }
    }
  }

  private suspend fun createPersonaPin() {
    val personaId = PersonaKey.PersonaId(this.personaId)
    val pin = selectPinRow?.pin ?: ""
    // The one-time code is fetched just before the request; if it is null, an empty string is
    // sent.
    val txnId = getOneTimeCodeUseCase.execute() ?: ""
    when (
      val result =
        editPersonaPinUseCase(
          EditPin.EditPinParams(personaId, EditPin.PinEditAction.CreateResetPin(pin, txnId))
        )
    ) {
      is Result.Success -> {
        // The code is consumed only on success, so after a failed attempt a retry fetches the same
        // stored code again.
        consumeOneTimeCodeUseCase()
        showNotification(
          icon = InAppNotification.Icon.Success,
          message = InAppNotification.Label.StringResource(LabelStringIds.pinCreated),
        )
        analytics.onEvent(ProfilePinEvent.CreatePin(ProfilePinNew.ProfilePinNewSave))
        eventChannel.send(PinSectionEvent.PinSaved)
      }

      is Result.Failure -> {
        // Only the detailed security error is tied to a row. Every other failure sends an error
        // with no row and shows the generic toast.
        when (val error = result.error) {
          is SecurityError.SecurityErrorDetailed -> {
            Log.warn(ErrorReport(), error.throwable) { "Failed to create persona's pin" }
            analytics.onEvent(
              ProfilePinEvent.ErrorHandler(
                ProfileEditError.ProfilePinNewSecurityError(
                  id = error.businessErrorCode,
                  message = error.developerMessage,
                )
              )
            )
            val event =
              PinSectionEvent.Error(
                pinSectionError =
                  PinSectionError(
                    rows = PinRow.SELECT_PIN_ROW,
                    error =
                      PinRowError.BackendError.SecurityError(error.businessErrorCode),
                  )
              )
            eventChannel.send(event)
            return
          }

          else -> {
            Log.info(ErrorReport(), error.throwable) { "Failed to create persona's pin" }
            eventChannel.send(PinSectionEvent.Error(pinSectionError = null))
            showNotification(
              icon = InAppNotification.Icon.Error,
              message = InAppNotification.Label.StringResource(LabelStringIds.genericError),
            )
          }
        }
      }
    }
  }

  /**
   * Only the current PIN is sent. On success, the view gets PinDeleted rather than PinSaved.
   */
  private suspend fun deletePersonaPin() {
    val personaId = PersonaKey.PersonaId(this.personaId)
    val oldPin = currentPinRow?.pin ?: ""
    when (
      val result =
        editPersonaPinUseCase(EditPin.EditPinParams(personaId, EditPin.PinEditAction.DeletePin(oldPin)))
    ) {
      is Result.Success -> {
        showNotification(
          icon = InAppNotification.Icon.Success,
          message = InAppNotification.Label.StringResource(LabelStringIds.pinRemoved),
        )
        analytics.onEvent(ProfilePinEvent.RemovePin(ProfilePinOff.ProfilePinOff))
        eventChannel.send(PinSectionEvent.PinDeleted)
      }

      is Result.Failure -> {
        // A wrong current PIN marks the current-PIN row and shows no toast; any other failure gets
        // the generic treatment.
        when (val error = result.error) {
          is SecurityError.WrongPin -> {
            Log.info(ErrorReport(), error.throwable) { "Failed to delete persona's pin" }
            val change =
              PinSectionError(
                rows = PinRow.CURRENT_PIN_ROW,
                error = PinRowError.BackendError.WrongPinError,
              )
            val event = PinSectionEvent.Error(pinSectionError = change)
            eventChannel.send(event)
            return
          }

          else -> {
            Log.info(ErrorReport(), error.throwable) { "Failed to delete persona's pin" }
            eventChannel.send(PinSectionEvent.Error(pinSectionError = null))
            showNotification(
              icon = InAppNotification.Icon.Error,
              message = InAppNotification.Label.StringResource(LabelStringIds.genericError),
            )
          }
        }
      }
    }
  }

  /**
   * Sends the same CreateResetPin action as create and follows the same one-time-code and error
   * handling. It differs only in the success label and the analytics event.
   */
  private suspend fun resetPersonaPin() {
    val personaId = PersonaKey.PersonaId(this.personaId)
    val pin = selectPinRow?.pin ?: ""
    val txnId = getOneTimeCodeUseCase.execute() ?: ""
    when (
      val result =
        editPersonaPinUseCase(
          EditPin.EditPinParams(personaId, EditPin.PinEditAction.CreateResetPin(pin, txnId))
        )
    ) {
      is Result.Success -> {
        consumeOneTimeCodeUseCase()
        showNotification(
          icon = InAppNotification.Icon.Success,
          message = InAppNotification.Label.StringResource(LabelStringIds.pinUpdated),
        )
        analytics.onEvent(ProfilePinEvent.ResetPin(ProfilePinReset.ProfilePinResetSave))
        eventChannel.send(PinSectionEvent.PinSaved)
      }

      is Result.Failure -> {
        when (val error = result.error) {
          is SecurityError.SecurityErrorDetailed -> {
            Log.warn(ErrorReport(), error.throwable) { "Failed to reset persona's pin" }
            analytics.onEvent(
              ProfilePinEvent.ErrorHandler(
                ProfileEditError.ProfilePinNewSecurityError(
                  id = error.businessErrorCode,
                  message = error.developerMessage,
                )
              )
            )
            val event =
              PinSectionEvent.Error(
                pinSectionError =
                  PinSectionError(
                    rows = PinRow.SELECT_PIN_ROW,
                    error =
                      PinRowError.BackendError.SecurityError(error.businessErrorCode),
                  )
              )
            eventChannel.send(event)
            return
          }

          else -> {
            Log.info(ErrorReport(), error.throwable) { "Failed to reset persona's pin" }
            eventChannel.send(PinSectionEvent.Error(pinSectionError = null))
            showNotification(
              icon = InAppNotification.Icon.Error,
              message = InAppNotification.Label.StringResource(LabelStringIds.genericError),
            )
          }
        }
      }
    }
  }

  /**
   * Builds the toast and hands it straight to the notification controller.
   */
  private fun showNotification(
    icon: InAppNotification.Icon,
    message: InAppNotification.Label.StringResource,
  ) {
    val notification = InAppNotification(icon = icon, message = message)
    inAppNotificationEvents.showNotification(notification)
  }

  override val rowInputChanges: Flow<PinRowInputChangeState> get() {
    return rowPinUpdates
  }

  /**
   * A null pinState clears all three rows, which turns saving off in every mode.
   */
  override fun updatePinState(pinState: PinState?, isRequesting: Boolean) {
    currentPinRow = pinState?.currentRowState
    selectPinRow = pinState?.selectRowState
    confirmPinRow = pinState?.confirmRowsState
    validateRowsFilled(isRequesting)
  }

  override val pinCompleteStates: Flow<Boolean> get() {
    return saveEnabled
  }

  override fun setViewMode(viewMode: PinOperation) {
    this.viewMode = viewMode
  }

  /**
   * The emission carries the cellsNumber value held at the time of the call.
   */
  override fun onPinInput(pinRow: PinRow, pin: String, hasFocus: Boolean) {
    // Emitted on the calling thread, so quick successive inputs arrive in call order.
    rowPinUpdates.tryEmit(
      PinRowInputChangeState(pin = pin, pinRow = pinRow, hasFocus, cellsNumber),
    )
  }

  /**
   * Records only the cancel analytics for the current mode; it sends no section event.
   */
  override fun onSecondaryAction() {
    when (viewMode) {
      PinOperation.CREATE ->
        analytics.onEvent(ProfilePinEvent.CreatePin(ProfilePinNew.ProfilePinNewCancel))
      PinOperation.RESET ->
        analytics.onEvent(ProfilePinEvent.ResetPin(ProfilePinReset.ProfilePinResetCancel))
      PinOperation.CHANGE ->
        analytics.onEvent(ProfilePinEvent.ChangePin(ProfilePinChange.ProfilePinChangeCancel))
      PinOperation.DELETE ->
        analytics.onEvent(ProfilePinEvent.RemovePin(ProfilePinOff.ProfilePinOffCancel))
    }
  }

  /**
   * The three flags are computed before the launch, so the coroutine works from this snapshot even
   * if later calls change the rows first.
   */
  private fun validateRowsFilled(isRequesting: Boolean) {
    // Elvis binds tighter than &&, so this reads as (valid ?: false) && (filled ?: false); a
    // missing row gives false.
    val isAllRowsValid = selectPinRow?.isValid() ?: false && selectPinRow?.isFilled() ?: false
    val isConfirmPinFieldsValid =
      confirmPinRow?.isValid() ?: false && confirmPinRow?.isFilled() ?: false
    val isCurrentPinFieldValid =
      currentPinRow?.isValid() ?: false && currentPinRow?.isFilled() ?: false

    // For example, in CHANGE mode, if the new and confirm rows are valid and filled but the
    // current row is null, the flag becomes false.
    scope.launch(dispatcherProvider.main()) {
      when (viewMode) {
        PinOperation.CREATE,
        PinOperation.RESET -> {
          // Create and reset do not look at the current-PIN row at all.
          saveEnabled.value = !isRequesting && isAllRowsValid && isConfirmPinFieldsValid
        }

        PinOperation.CHANGE ->
          saveEnabled.value =
            !isRequesting && isAllRowsValid && isConfirmPinFieldsValid && isCurrentPinFieldValid

        // Delete depends only on the current-PIN row, so the new and confirm rows do not matter in
        // this mode.
        PinOperation.DELETE -> saveEnabled.value = !isRequesting && isCurrentPinFieldValid
      }
    }
  }

  override fun setPersonaId(personaId: String) {
    // The qualified this points at the field, since the parameter has the same name.
    this@ProfilePinPresenterImpl.personaId = personaId
  }
}
