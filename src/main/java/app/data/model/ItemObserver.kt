/*
 * Declares a flow use case whose emitted values are PlaybackState.
 */
package app.data.model

import app.cast.model.PlaybackState
import core.usecase.FlowUseCase

interface ItemObserver : FlowUseCase<PlaybackState>
