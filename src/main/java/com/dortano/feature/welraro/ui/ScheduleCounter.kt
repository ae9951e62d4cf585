/*
 * Contract for counting the items in a schedule UI model.
 */
package com.dortano.feature.welraro.ui

import schedule.ui.ScheduleUiModel

interface ScheduleCounter {
    fun countScheduleItems(schedule: ScheduleUiModel): Int
}
