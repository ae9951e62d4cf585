/*
 * Flow use case emitting CastSessionState values for observing the Cast session.
 */
package feature.downloads.usecase

import app.cast.model.CastSessionState
import core.usecase.FlowUseCase

interface ObserveCastSessionUseCase : FlowUseCase<CastSessionState>
