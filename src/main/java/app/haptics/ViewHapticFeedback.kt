/*
 * Performs haptic feedback on an Android View. It turns a HapticFeedbackTypes value into a
 * HapticFeedbackConstants code and passes that code to ViewCompat together with the view held
 * since construction. Each call is independent and nothing is kept between calls.
 */
package app.haptics

import android.view.HapticFeedbackConstants
import android.view.View
import androidx.core.view.ViewCompat

class ViewHapticFeedback(
    private val view: View,
) : HapticFeedbackPerformer {
    override fun perform(hapticFeedbackType: HapticFeedbackTypes) {
        // Branches are tested top to bottom and the first equal kind wins, so if two named kinds
        // wrap the same Int the earlier branch takes both. A value matching no named kind yields
        // -1.
        val feedbackConstant =
            when {
                hapticFeedbackType == HapticFeedbackTypes.Confirm -> HapticFeedbackConstants.CONFIRM
                hapticFeedbackType == HapticFeedbackTypes.ContextClick -> HapticFeedbackConstants.CONTEXT_CLICK
                hapticFeedbackType == HapticFeedbackTypes.GestureEnd -> HapticFeedbackConstants.GESTURE_END
                hapticFeedbackType == HapticFeedbackTypes.GestureThresholdActivate -> HapticFeedbackConstants.GESTURE_THRESHOLD_ACTIVATE
                hapticFeedbackType == HapticFeedbackTypes.KeyboardTap -> HapticFeedbackConstants.KEYBOARD_TAP
                hapticFeedbackType == HapticFeedbackTypes.LongPress -> HapticFeedbackConstants.LONG_PRESS
                hapticFeedbackType == HapticFeedbackTypes.Reject -> HapticFeedbackConstants.REJECT
                hapticFeedbackType == HapticFeedbackTypes.SegmentFrequentTick -> HapticFeedbackConstants.SEGMENT_FREQUENT_TICK
                hapticFeedbackType == HapticFeedbackTypes.SegmentTick -> HapticFeedbackConstants.SEGMENT_TICK
                hapticFeedbackType == HapticFeedbackTypes.TextHandleMove -> HapticFeedbackConstants.TEXT_HANDLE_MOVE
                hapticFeedbackType == HapticFeedbackTypes.ToggleOff -> HapticFeedbackConstants.TOGGLE_OFF
                hapticFeedbackType == HapticFeedbackTypes.ToggleOn -> HapticFeedbackConstants.TOGGLE_ON
                hapticFeedbackType == HapticFeedbackTypes.VirtualKey -> HapticFeedbackConstants.VIRTUAL_KEY
                else -> -1
            }

        // The -1 from an unmatched kind is passed on here unchanged, like any other constant.
        ViewCompat.performHapticFeedback(view, feedbackConstant)
    }
}
