/*
 * Turns a catalog duration in minutes into display text. Labels supplies plural day, hour and
 * minute words, and the data holder's getLabelL, getLabelM and getLabelN supply compact suffixes.
 * formatDuration shows at most two units; formatHours always splits into hours and minutes.
 */
package com.dortano.legacy.collectionadapter.adapter

import app.catalog2.Duration2
import com.dortano.legacy.collectionadapter.adapter.dataholder.AssetAdapterDataHolder
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.Labels
import app.provider.Provider2
import java.time.Duration

class DurationFormatter(
    private val labels: Labels,
    private val dataHolder: Provider2<AssetAdapterDataHolder>,
) {

    @Suppress("MagicNumber")
    fun formatDuration(duration2: Duration2?): String? {
        // Null when duration2 or its minutes are null. 1500 minutes gives 1 day, 1 hour and 0
        // minutes, so days and hours print together and any minutes are dropped. 90 minutes gives
        // 1 hour 30 minutes in compact form, and 0 gives an empty string.
        return duration2?.durationMinutes?.let { minutes ->
            val duration: Duration = Duration.ofMinutes(minutes.toLong())
            val totalDays: Long = duration.toDays()
            // Hours left after whole days, so 1500 minutes yields 1 here, not 25.
            val totalHours: Long = duration.toHours() - totalDays * 24
            val totalMinutes: Int = (duration.toMinutes() % 60).toInt()

            val labelHour = dataHolder.get().getLabelM()

            when {
                totalDays > 0L && totalHours > 0L -> totalDays.toString() + dataHolder.get().getLabelL() + " " + totalHours + labelHour
                totalDays > 0L -> totalDays.toString() + " " + labels.getString(LabelStringIds.durationDays, totalDays.toInt())
                totalHours > 0L && totalMinutes > 0 -> totalHours.toString() + labelHour + " " + totalMinutes + dataHolder.get().getLabelN()

                totalHours > 0L -> totalHours.toString() + " " + labels.getString(LabelStringIds.durationHours, totalHours.toInt())

                totalMinutes > 0 -> totalMinutes.toString() + " " + labels.getString(LabelStringIds.durationMinutes, totalMinutes)

                else -> ""
            }
        }
    }

    fun formatHours(duration2: Duration2?): String? {
        // Hours are not split into days: 1500 minutes gives "25" + getLabelM() + " ". A whole
        // number of hours keeps that trailing space, and 0 minutes gives an empty string.
        return duration2?.durationMinutes?.let {
            val duration: Duration = Duration.ofMinutes(it.toLong())
            val totalHours: Long = duration.toHours()
            val totalMinutes: Int = (duration.toMinutes() % 60).toInt()
            var hours = ""

            if (totalHours > 0L) {
                hours += "${totalHours}${dataHolder.get().getLabelM()} "
            }

            if (totalMinutes > 0) {
                hours += "$totalMinutes${dataHolder.get().getLabelN()}"
            }

            hours
        }
    }
}
