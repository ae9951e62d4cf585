// Stands in for Compose's TextAlign under its shrunk name: b is its companion, whose a() is the
// centred alignment (androidx.compose.ui.text.style.TextAlign.Center).
package v1

import androidx.compose.ui.text.style.TextAlign

class j_2 {
    object b {
        /** The centred text alignment. */
        fun a(): TextAlign = TextAlign.Center
    }
}
