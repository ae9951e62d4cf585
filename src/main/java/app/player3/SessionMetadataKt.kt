package app.player3

/**
 * Helper function to generate new copies of the contained [OvpSessionItem].sessionData.
 *
 * eg. [this.update { it.copy(mediaItem = item) }]
 */
internal fun OvpSessionItem.update(block: (OvpSessionData) -> OvpSessionData): OvpSessionItem = copy(
    sessionData = block(sessionData)
)
