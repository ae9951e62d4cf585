package payload

/**
 * The values a topic template's placeholders are filled with: <territory>, <provider> and
 * <householdId> (read by BaseTopicsHandler.buildTopics).
 */
data class TopicPayload(
    val territory: String,
    val provider: String,
    val householdId: String,
)
