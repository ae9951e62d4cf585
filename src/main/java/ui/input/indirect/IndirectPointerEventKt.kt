/*
 * Bridges Android MotionEvents to the indirect pointer model. Masked actions map to a small
 * event-type set. The wrapped MotionEvent can be recovered from any event built as the Android
 * implementation. A touch-navigation device's X and Y motion ranges decide whether it moves mainly
 * horizontally, vertically, or neither.
 */
package ui.input.indirect

import android.view.InputDevice
import android.view.MotionEvent
import android.view.MotionEvent.ACTION_DOWN
import android.view.MotionEvent.ACTION_MOVE
import android.view.MotionEvent.ACTION_POINTER_DOWN
import android.view.MotionEvent.ACTION_POINTER_UP
import android.view.MotionEvent.ACTION_UP

internal fun eventTypeOf(actionMasked: Int): IndirectPointerEventType {
    return when (actionMasked) {
        ACTION_DOWN -> IndirectPointerEventType.Down
        ACTION_UP -> IndirectPointerEventType.Up
        ACTION_MOVE -> IndirectPointerEventType.Move
        // Secondary pointers map to the same Down and Up as the first pointer, so the type alone
        // cannot tell them apart.
        ACTION_POINTER_DOWN -> IndirectPointerEventType.Down
        ACTION_POINTER_UP -> IndirectPointerEventType.Up
        else -> IndirectPointerEventType.Other
    }
}

/**
 * This is an unchecked cast: any other IndirectPointerEvent implementation throws
 * ClassCastException here.
 */
internal val IndirectPointerEvent.nativeEvent: MotionEvent
    get() = (this as AndroidIndirectPointerEvent).motionEvent

internal fun primaryAxisOf(motionEvent: MotionEvent): PrimaryDirectionalMotionAxis {
    // Any other source fails with IllegalArgumentException before the device is read.
    require(motionEvent.isFromSource(InputDevice.SOURCE_TOUCH_NAVIGATION)) {
        "MotionEvent must be a touch navigation source"
    }
    // With no device the let block is skipped and the result falls through to Unspecified.
    motionEvent.device?.let { inputDevice ->
        val xRange = inputDevice.getMotionRange(MotionEvent.AXIS_X)
        val yRange = inputDevice.getMotionRange(MotionEvent.AXIS_Y)

        when {
            // When the device reports only one of the two axes, that axis wins outright.
            xRange != null && yRange == null -> return PrimaryDirectionalMotionAxis.Horizontal
            yRange != null && xRange == null -> return PrimaryDirectionalMotionAxis.Vertical
            xRange != null && yRange != null -> {
                return when {
                    // Example: X range 1000 and Y range 150 give a ratio of about 6.67, which is
                    // Horizontal. With a Y range of 300 the ratio is about 3.33, which is
                    // Unspecified.
                    xRange.range > yRange.range -> {
                        // If both axes are present, but one is dramatically 5x the other, we can ignore the other
                        if (yRange.range == 0.0f ||
                            (xRange.range / yRange.range) >= RangeDifferenceToIgnore
                        )
                            PrimaryDirectionalMotionAxis.Horizontal
                        else
                            PrimaryDirectionalMotionAxis.Unspecified
                    }

                    yRange.range > xRange.range -> {
                        // If both axes are present, but one is dramatically 5x the other, we can ignore the other
                        if (xRange.range == 0.0f ||
                            (yRange.range / xRange.range) >= RangeDifferenceToIgnore
                        )
                            PrimaryDirectionalMotionAxis.Vertical
                        else
                            PrimaryDirectionalMotionAxis.Unspecified
                    }

                    else -> {
                        PrimaryDirectionalMotionAxis.Unspecified
                    }
                }
            }

            else -> {
                return PrimaryDirectionalMotionAxis.Unspecified
            }
        }
    }

    return PrimaryDirectionalMotionAxis.Unspecified
}

/**
 * The ratio is compared with >=, so exactly 5 times the other range already counts as dominant.
 */
private const val RangeDifferenceToIgnore = 5f
