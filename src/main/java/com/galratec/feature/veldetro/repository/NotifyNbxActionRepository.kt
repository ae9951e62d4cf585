/*
 * Suspending contract for reporting an action; failures come back as Throwable.
 */
package com.galratec.feature.veldetro.repository

import result.Result

interface NotifyNbxActionRepository {
    suspend fun notifyAction(actionReason: String, actionType: String, deviceMaid: String): Result<Unit, Throwable>
}
