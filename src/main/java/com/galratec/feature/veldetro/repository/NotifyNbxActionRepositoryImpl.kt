/*
 * Passes each action notification unchanged to the injected data source's submitAction and returns
 * that call's result as it is.
 */
package com.galratec.feature.veldetro.repository

import app.nba.NbaActionRepository

internal class NotifyNbxActionRepositoryImpl(
    private val dataSource: NbaActionRepository,
) : NotifyNbxActionRepository {

    override suspend fun notifyAction(
        actionReason: String,
        actionType: String,
        deviceMaid: String,
    ) = dataSource.submitAction(actionReason, actionType, deviceMaid)
}
