/*
 * Wraps an Int in an inline value class that names the haptic feedback kinds the app can request.
 * Each named kind is a companion getter that reads the matching PlatformHapticFeedbackTypes value
 * on every access instead of storing it. ViewHapticFeedback compares a received value against
 * these getters to choose a View feedback constant.
 */
package app.haptics

/**
 * As a value class, equality compares only the wrapped Int, so two kinds holding the same value
 * cannot be told apart.
 */
@JvmInline
value class HapticFeedbackTypes(val value: Int) {
  companion object {
    val Confirm: HapticFeedbackTypes
      get() = PlatformHapticFeedbackTypes.Confirm

    val ContextClick: HapticFeedbackTypes
      get() = PlatformHapticFeedbackTypes.ContextClick

    val GestureEnd: HapticFeedbackTypes
      get() = PlatformHapticFeedbackTypes.GestureEnd

    val GestureThresholdActivate: HapticFeedbackTypes
      get() = PlatformHapticFeedbackTypes.GestureThresholdActivate

    val KeyboardTap: HapticFeedbackTypes
      get() = PlatformHapticFeedbackTypes.KeyboardTap

    val LongPress: HapticFeedbackTypes
      get() = PlatformHapticFeedbackTypes.LongPress

    val Reject: HapticFeedbackTypes
      get() = PlatformHapticFeedbackTypes.Reject

    val SegmentFrequentTick: HapticFeedbackTypes
      get() = PlatformHapticFeedbackTypes.SegmentFrequentTick

    val SegmentTick: HapticFeedbackTypes
      get() = PlatformHapticFeedbackTypes.SegmentTick

    val TextHandleMove: HapticFeedbackTypes
      get() = PlatformHapticFeedbackTypes.TextHandleMove

    val ToggleOff: HapticFeedbackTypes
      get() = PlatformHapticFeedbackTypes.ToggleOff

    val ToggleOn: HapticFeedbackTypes
      get() = PlatformHapticFeedbackTypes.ToggleOn

    val VirtualKey: HapticFeedbackTypes
      get() = PlatformHapticFeedbackTypes.VirtualKey
  }
}
