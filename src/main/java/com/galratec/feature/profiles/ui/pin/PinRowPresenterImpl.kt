/*
 * Presents one PIN row: it keeps the latest RowState in a replaying shared flow and turns error
 * reports into show or hide events on a channel. onStateChanged publishes state straight into the
 * flow, while handleRowError launches a coroutine on the io dispatcher that resolves the message
 * text through labels and then sends the event. Instances are built through the assisted factory,
 * which supplies the cell count at creation while labels and dispatchers come from injection.
 */
package com.galratec.feature.profiles.ui.pin

import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.Labels
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

@com.newrelic.agent.android.instrumentation.Instrumented
internal class PinRowPresenterImpl @AssistedInject constructor(
    private val labels: Labels,
    dispatcherProvider: DispatcherProvider,
    @Assisted private val numberOfCells: Int,
) : PinRowPresenter {

    /**
     * With replay 1 and DROP_OLDEST, tryEmit never fails, and a UI that starts collecting
     * immediately gets the most recent state.
     */
    private val stateFlow = MutableSharedFlow<RowState>(
        replay = 1,
        extraBufferCapacity = 0,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
    /**
     * A rendezvous channel: each send suspends until a collector takes the event, and each event
     * reaches only one collector.
     */
    private val errors = Channel<PinRowEvent>()
    /**
     * SupervisorJob keeps one failed launch from cancelling the scope for later calls.
     */
    private val scope = CoroutineScope(SupervisorJob() + dispatcherProvider.io())

    @AssistedFactory
    @com.newrelic.agent.android.instrumentation.Instrumented
    interface PinRowPresenterFactory {
        fun create(numberOfCells: Int): PinRowPresenterImpl
    }

    override fun events(): Flow<PinRowEvent> = errors.receiveAsFlow()

    override fun handleRowError(hasError: Boolean, error: PinRowError) {
        scope.launch {
            val isBackendError = error is PinRowError.BackendError
            // Backend errors are shown even when hasError is false; for example hasError=false
            // with WrongPinError yields ShowPinRowError(generic PIN text, true), while with
            // LocalError it yields HidePinRowError.
            if (hasError || isBackendError) {
                val message = if (isBackendError) {
                    // The cast holds because isBackendError was just checked.
                    when (error as PinRowError.BackendError) {
                        is PinRowError.BackendError.SecurityError -> {
                            // For example, pinErrorBase resolving to "err.sec" with code "42"
                            // tries the key "err.sec.42" first.
                            labels.getLabelByKey(
                                buildErrorMessage((error as PinRowError.BackendError.SecurityError).businessErrorCode),
                            )
                        }

                        PinRowError.BackendError.WrongPinError -> {
                            labels.getFormattedString(LabelStringIds.genericPinError)
                        }
                    }
                } else {
                    // Only a LocalError reaches this branch, and only when hasError is true.
                    labels.getFormattedString(LabelStringIds.pinsDoNotMatch)
                }
                errors.send(PinRowEvent.ShowPinRowError(message, isBackendError))
            } else {
                errors.send(PinRowEvent.HidePinRowError)
            }
        }
    }

    /**
     * States are emitted directly on the calling thread, so quick successive calls arrive in call
     * order.
     */
    override fun onStateChanged(pin: String, hasFocus: Boolean) {
        stateFlow.tryEmit(
            RowState(
                currentPin = pin,
                hasFocus = hasFocus,
            ),
        )
    }

    override val state: Flow<RowState>
        get() = stateFlow

    /**
     * Used to get the error message related to businessErrorCode.
     *
     * It returns the message key from labels. If not present, returns the default security
     * error label.
     */
    private fun buildErrorMessage(businessErrorCode: String?): String {
        // The resolved base text is both the key prefix and the fallback message.
        val defaultMessage = labels.resIdToString(LabelStringIds.pinErrorBase)
        return "$defaultMessage.$businessErrorCode"
            .takeIf(labels::hasKey)
            ?: defaultMessage
    }
}
