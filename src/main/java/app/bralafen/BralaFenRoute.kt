/*
 * Typed navigation arguments for the dialog destination, where only id is required.
 */
package app.bralafen

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Serialized under the fixed name below rather than this class's own name.
 */
@Serializable
@SerialName("com.galratec.navigation.ui.navigation.bralafen.BralaFenRoute")
internal data class BralaFenRoute(
    val id: String,
    val pageId: String?,
    val currentPageId: String?,
    val selectedItemId: String?,
)
