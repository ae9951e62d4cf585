/*
 * Type-safe channels route; the fixed serial name keeps its identity independent of this package.
 */
package app.navigation.channels

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.galratec.navigation.ui.navigation.channels.ChannelsRoute")
data object ChannelsRoute
