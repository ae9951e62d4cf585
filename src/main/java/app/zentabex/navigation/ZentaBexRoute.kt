/*
 * Argument-free navigation route, a data object, under a fixed serial name.
 */
package app.zentabex.navigation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.galratec.navigation.ui.navigation.verticalvideo.ZentaBexRoute")
data object ZentaBexRoute
