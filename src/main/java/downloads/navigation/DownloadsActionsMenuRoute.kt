/*
 * Holds the actions menu dialog's arguments, which carry only the id of the selected download.
 */
package downloads.navigation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.galratec.navigation.ui.navigation.downloads.DownloadsActionsMenuRoute")
data class DownloadsActionsMenuRoute(val id: String)
