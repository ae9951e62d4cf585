/*
 * Copies a TimeInfo's preTimeInfo and timeInfo fields into an EventTimeInfo model.
 */
package com.dortano.legacy.collectionadapter.adapter.pdp

import com.dortano.legacy.collectionadapter.adapter.TimeInfo
import pdp.series.EventTimeInfo

internal fun TimeInfo.toModel() = EventTimeInfo(
  preTimeInfo = preTimeInfo,
  timeInfo = timeInfo
)
