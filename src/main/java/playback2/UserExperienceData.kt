/*
 * Pairs an optional experience type with a metadata map whose values may be null.
 */
package playback2

data class UserExperienceData (
    val experienceType: String?,
    val userExperienceMetadata: Map<String, Any?>
)
