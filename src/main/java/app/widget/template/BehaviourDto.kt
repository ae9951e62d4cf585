/*
 * Serializable behaviour record with a single action string that may be null.
 */
package app.widget.template

import kotlinx.serialization.Serializable

@Serializable
data class BehaviourDto(val action: String?)
