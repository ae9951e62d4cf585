/*
 * Defines a serializable route object that carries no navigation arguments.
 */
package navigation.template

import kotlinx.serialization.Serializable

@Serializable
data object GarveTiaRoute
