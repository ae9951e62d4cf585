/*
 * Argument-free route for the downloads list, identified by its SerialName.
 */
package downloads.navigation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.galratec.navigation.ui.navigation.downloads.DownloadsRoute")
data object DownloadsRoute
