/*
 * Contract for triggering one haptic feedback of a given HapticFeedbackTypes kind.
 */
package app.haptics

interface HapticFeedbackPerformer {
    fun perform(hapticFeedbackType: HapticFeedbackTypes)
}
