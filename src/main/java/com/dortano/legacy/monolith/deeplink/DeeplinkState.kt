package com.dortano.legacy.monolith.deeplink

import android.net.Uri
import app.navigation5.DeeplinkException
import app.navigation5.DeeplinkType
import com.dortano.legacy.deeplinks.models.DeeplinkData

/**
 * One state of the deeplink screen. Each post builds a fresh state, so a value left null means
 * "nothing new" for that part.
 */
data class DeeplinkState(
    val result: Result? = null,
    val nextDeeplinkType: DeeplinkType? = null,
    val pendingAction: PendingAction? = null,
) {

    sealed class Result {
        data object Loading : Result()

        /** uriList is the stack of destinations to open, first to last. */
        data class Success(val deeplinkData: DeeplinkData?, val uriList: List<Uri>) : Result()

        data class Failure(val exception: DeeplinkException) : Result()
    }

    sealed class PendingAction {
        /** The user is not signed in: the app starts at its landing screen. */
        data object Launch : PendingAction()

        /** A profile has to be picked before the link can be opened. */
        data class Redirect(
            val deeplinkData: DeeplinkData?,
            val isKids: Boolean,
            val isContentToWatchlist: Boolean,
        ) : PendingAction()
    }
}
