package request

/** The onboarding collections' store key: the account's content and discovery segments. */
data class CollectionRequest(
    val contentSegments: List<String>,
    val discoveryContentSegments: List<String>,
)
