package com.dortano.legacy.monolith.deeplink

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import deeplink2.DeeplinkIntentFactory

/**
 * Asks the user to pick a profile before a redirected deeplink is opened. The start-up screen is
 * opened for a result (hasCallingActivity), for kids content when the link is kids content; adding
 * to the watchlist cannot be done from the failover cache, so such a link is aborted in failover.
 * The result is true when a profile was picked.
 */
class DeeplinkResultContract(
    private val deeplinkIntentFactory: DeeplinkIntentFactory,
) : ActivityResultContract<DeeplinkState.PendingAction.Redirect, Boolean>() {

    override fun createIntent(context: Context, input: DeeplinkState.PendingAction.Redirect): Intent =
        deeplinkIntentFactory.createPlaybackIntent(
            context = context,
            isKidsPlayableContent = input.isKids,
            abortIfFailover = input.isContentToWatchlist,
            hasCallingActivity = true,
        )

    override fun parseResult(resultCode: Int, intent: Intent?): Boolean = resultCode == Activity.RESULT_OK
}
