package cta

/**
 * One item's my-stuff cta: whether the cta can be pressed now (isEnabled) and its current value
 * (value: the item is in my stuff). MyStuffCtaUiState keeps one per item and copies it on change.
 */
data class CallToActionPackage(
    val isEnabled: Boolean,
    val value: Boolean,
)
