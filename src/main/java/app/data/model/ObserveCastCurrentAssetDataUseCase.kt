/*
 * Declares a flow use case whose emitted values are CastSessionData.
 */
package app.data.model

import app.cast.model.CastSessionData
import core.usecase.FlowUseCase

interface ObserveCastCurrentAssetDataUseCase : FlowUseCase<CastSessionData>
