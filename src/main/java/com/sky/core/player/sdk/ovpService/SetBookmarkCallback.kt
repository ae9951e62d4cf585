/*
 * Relays the outcome of an SPS create-bookmark request to a Completable, completing with Unit on
 * success and discarding the response payload.
 */
package com.sky.core.player.sdk.ovpService

import com.sky.core.player.sdk.common.Completable
import com.sky.core.player.sdk.exception.OvpException
import com.sky.sps.api.bookmarking.SpsCreateBookmarkResponsePayload
import com.sky.sps.client.SpsCallback
import com.sky.sps.errors.SpsError

class SetBookmarkCallback(val callback: Completable<Unit, OvpException>
) : SpsCallback<SpsCreateBookmarkResponsePayload> {
    override fun onSuccess(response: SpsCreateBookmarkResponsePayload?) {
        callback.onComplete(Unit)
    }

    override fun onError(error: SpsError?) {
        // A nullable error is passed unchanged to toOvpException.
        callback.onError(error.toOvpException())
    }
}
