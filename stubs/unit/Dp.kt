// Stands in for the Compose unit library's density-independent pixel under a shrunk package name:
// Dp is Compose's own Dp and dp hands on to Compose's Int.dp.
package unit

typealias Dp = androidx.compose.ui.unit.Dp

inline val Int.dp: Dp get() = Dp(this.toFloat())
