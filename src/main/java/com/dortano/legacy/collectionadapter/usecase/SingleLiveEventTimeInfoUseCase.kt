/*
 * A fun interface, so it can be built from a lambda.
 */
package com.dortano.legacy.collectionadapter.usecase

import com.dortano.legacy.collectionadapter.adapter.TimeInfo

fun interface SingleLiveEventTimeInfoUseCase {

    fun getTimeInfo(eventStage: String?, displayStartTime: Long?): TimeInfo
}
