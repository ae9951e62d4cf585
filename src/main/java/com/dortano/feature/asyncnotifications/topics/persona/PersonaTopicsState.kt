/*
 * Holds a subscribe flag, a topic list and an optional persona id.
 */
package com.dortano.feature.asyncnotifications.topics.persona

import notification.Topic

data class PersonaTopicsState(
    val subscribe: Boolean,
    val topics: List<Topic>,
    val personaId: String?,
)
