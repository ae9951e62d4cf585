/*
 * Contract for flipping a tile's My Stuff membership and returning success or failure, with two
 * optional string resources for the error message.
 */
package com.dortano.feature.actionsmenu

import androidx.annotation.StringRes
import com.newrelic.agent.android.instrumentation.Instrumented
import common.result.Result

@Instrumented
interface MyStuffCtaHandler {
    suspend fun toggleTileState(
        tileAtomId: String?,
        tileUnboundId: String?,
        @StringRes errorLabel: Int?,
        @StringRes errorLabelRemoved: Int?
    ): Result<Unit, Throwable>
}
