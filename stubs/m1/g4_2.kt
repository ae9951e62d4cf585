// Stands in for the Compose text library's text style under its shrunk name: the callers build it
// from a font family and a colour and copy it with text-unit sizes and a weight. The served
// library's TextStyle does that work, so the shrunk name hands on to it.
package m1

typealias g4_2 = androidx.compose.ui.text.TextStyle
