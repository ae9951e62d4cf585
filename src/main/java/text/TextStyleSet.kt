package text

/**
 * The tile dimension providers' name for Compose's TextStyle (FontStyles.kt imports it under the
 * same name): they hand Theme.typography's styles on through it.
 */
typealias TextStyleSet = androidx.compose.ui.text.TextStyle
