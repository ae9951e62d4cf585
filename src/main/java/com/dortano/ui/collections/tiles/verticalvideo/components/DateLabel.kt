/*
 * Models a date label as primary or secondary, each carrying one of three date formats, so
 * when-expressions can cover every combination exhaustively.
 */
package com.dortano.ui.collections.tiles.verticalvideo.components

internal sealed class DateLabel(private val dateFormat: DateFormat) {
    abstract val format: DateFormat

    class PrimaryDateLabel(override val format: DateFormat) : DateLabel(format)
    class SecondaryDateLabel(override val format: DateFormat) : DateLabel(format)

    sealed interface DateFormat {
        data object FullDate : DateFormat
        data object ShortDate : DateFormat
        data object RelativeTime : DateFormat
    }
}
