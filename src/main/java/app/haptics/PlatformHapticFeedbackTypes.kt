package app.haptics

import android.view.HapticFeedbackConstants

/**
 * The platform's values of the feedback types: each wraps the View constant of the same name, so
 * ViewHapticFeedback maps every type back onto its own constant.
 */
internal object PlatformHapticFeedbackTypes {
    val Confirm = HapticFeedbackTypes(HapticFeedbackConstants.CONFIRM)
    val ContextClick = HapticFeedbackTypes(HapticFeedbackConstants.CONTEXT_CLICK)
    val GestureEnd = HapticFeedbackTypes(HapticFeedbackConstants.GESTURE_END)
    val GestureThresholdActivate = HapticFeedbackTypes(HapticFeedbackConstants.GESTURE_THRESHOLD_ACTIVATE)
    val KeyboardTap = HapticFeedbackTypes(HapticFeedbackConstants.KEYBOARD_TAP)
    val LongPress = HapticFeedbackTypes(HapticFeedbackConstants.LONG_PRESS)
    val Reject = HapticFeedbackTypes(HapticFeedbackConstants.REJECT)
    val SegmentFrequentTick = HapticFeedbackTypes(HapticFeedbackConstants.SEGMENT_FREQUENT_TICK)
    val SegmentTick = HapticFeedbackTypes(HapticFeedbackConstants.SEGMENT_TICK)
    val TextHandleMove = HapticFeedbackTypes(HapticFeedbackConstants.TEXT_HANDLE_MOVE)
    val ToggleOff = HapticFeedbackTypes(HapticFeedbackConstants.TOGGLE_OFF)
    val ToggleOn = HapticFeedbackTypes(HapticFeedbackConstants.TOGGLE_ON)
    val VirtualKey = HapticFeedbackTypes(HapticFeedbackConstants.VIRTUAL_KEY)
}
