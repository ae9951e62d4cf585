/*
 * Pairs a topic name with an integer quality-of-service level.
 */
package notification

data class Topic(
    val qos: Int,
    val name: String
)
