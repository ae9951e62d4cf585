package app.collections.ui

/**
 * Both sets are optional; null means the collection gives no hint for that set.
 */
data class RenderHintUiModel(val ctaSet: String?, val contextMenuCtaSet: String?)

/** The rail models and mappers write this type as RenderHint. */
typealias RenderHint = RenderHintUiModel

/** The render hint mappers write this type as ImageRef. */
typealias ImageRef = RenderHintUiModel
