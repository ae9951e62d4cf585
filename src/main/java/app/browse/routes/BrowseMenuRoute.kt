/*
 * Argument-free route object for the browse menu dialog.
 */
package app.browse.routes

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.galratec.navigation.ui.navigation.browse.BrowseMenuRoute")
data object BrowseMenuRoute
