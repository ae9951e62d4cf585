/*
 * Argument-free navigation route; SerialName fixes its serialized route name whatever its package.
 */
package search.navigation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.galratec.navigation.ui.navigation.search.SearchRoute")
data object SearchRoute
