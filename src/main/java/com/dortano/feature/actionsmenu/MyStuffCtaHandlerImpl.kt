/*
 * Toggles a tile's My Stuff membership. It first checks that both ids are present, then reads the
 * current membership. It removes the unbound id if the tile is already in My Stuff and adds it
 * otherwise. On failure it shows a dismissible error notification whose label matches the
 * attempted action. The result is returned in either case.
 */
package com.dortano.feature.actionsmenu

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.inappnotifications.InAppNotification
import com.dortano.feature.mystuff.usecase.AddToMyStuffUseCase
import com.dortano.feature.mystuff.usecase.IsInMyStuffUseCase
import com.dortano.feature.mystuff.usecase.RemoveFromMyStuffUseCase2
import kotlinx.coroutines.flow.firstOrNull
import inappnotifications.NotificationController
import common.result.Result

@Instrumented
class MyStuffCtaHandlerImpl(
    private val isAssetInMyStuffUseCase: IsInMyStuffUseCase,
    private val addToMyStuffUseCase: AddToMyStuffUseCase,
    private val removeFromMyStuffUseCase: RemoveFromMyStuffUseCase2,
    private val inAppNotificationEvents: NotificationController
) : MyStuffCtaHandler {
    override suspend fun toggleTileState(
        tileAtomId: String?,
        tileUnboundId: String?,
        errorLabel: Int?,
        errorLabelRemoved: Int?
    ): Result<Unit, Throwable> {
        // Missing or empty ids fail before any use case runs, and no notification is shown for
        // them.
        if(tileAtomId.isNullOrEmpty()) return Result.Failure(Exception("Tile Id not found"))
        if(tileUnboundId.isNullOrEmpty()) return Result.Failure(Exception("Invalid unbound Id"))

        // Only the first emission is read; an empty flow counts as not in My Stuff, so the toggle
        // then adds.
        val isMyStuff = isAssetInMyStuffUseCase.invoke(
            IsInMyStuffUseCase.IsInMyStuffParams.Id(tileAtomId)
        ).firstOrNull() ?: false

        val result: Result<Unit, Throwable> = if (isMyStuff) {
            removeFromMyStuffUseCase.execute(
                RemoveFromMyStuffUseCase2.Params(tileUnboundId)
            )
        } else {
            // The add outcome is folded into this Result type, with its success value passed
            // through.
            addToMyStuffUseCase.execute(
                AddToMyStuffUseCase.Params(tileUnboundId)
            ).fold({ Result.Success(it) }, { Result.Failure(it) })
        }
        if (result is Result.Failure<*, *>) {
            // The asset was in My Stuff, so the failed call was a removal.
            val labelResId = if (isMyStuff) errorLabelRemoved else errorLabel
            // No notification is shown when the chosen label is null.
            labelResId?.let { resId ->
                inAppNotificationEvents.showNotification(
                    InAppNotification(
                        icon = InAppNotification.Icon.Error,
                        message = InAppNotification.Label.StringResource(resId),
                        dismissOnTouch = true
                    )
                )
            }
        }
        return result
    }
}
