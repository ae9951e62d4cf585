package app.semantics

import androidx.compose.ui.semantics.SemanticsPropertyKey
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

/**
 * Semantic property for adding service keys to components.
 */
private val serviceKeyProperty = SemanticsPropertyKey<String>("ServiceKey")

/**
 * Delegates to the private key, so callers can only set or read it through this receiver
 * extension, never reference the key itself.
 */
var SemanticsPropertyReceiver.serviceKey by serviceKeyProperty
