/*
 * Relays an SPS heartbeat result to a Completable: failures become an OvpException, while a
 * successful payload is wrapped, stored on the provider and used to schedule the next heartbeat.
 */
package com.sky.core.player.sdk.ovpService

import com.sky.core.player.sdk.common.Completable
import com.sky.core.player.sdk.exception.OvpException
import com.sky.sps.api.play.payload.SpsBasePlayEvents
import com.sky.sps.api.play.payload.SpsHeartbeatPayload
import com.sky.sps.client.SpsCallback
import com.sky.sps.errors.SpsError

class SendHeartbeatCallback(private val callback: Completable<Unit, OvpException>,
                            private val provider: DefaultOVPIntegrationProviderImpl,
                            private val streamPosition: () -> Int): SpsCallback<SpsHeartbeatPayload> {
    override fun onError(error: SpsError) {
        // Only the SPS status code is carried over, under the fixed code "HPEC".
        callback.onError(OvpException(
                "HPEC",
                error.statusCode
        ))
    }

    override fun onSuccess(heartbeatPayload: SpsHeartbeatPayload) {
        provider.initHeartbeatParams = null
        val basePlayEvents = SpsBasePlayEvents(heartbeatPayload)
        provider.basePlayEvents = basePlayEvents
        // The callback is passed on rather than completed here, so the provider decides when it
        // completes.
        provider.doScheduleHeartBeatProcess(basePlayEvents, streamPosition, callback)
    }
}
