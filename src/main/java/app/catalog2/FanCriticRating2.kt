/*
 * Carries fan and critic scores with their source and tags, and is serializable through
 * kotlinx.serialization.
 */
package app.catalog2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Polymorphic serialized data identifies this type by its serial name, not by its Kotlin class
 * name.
 */
@Serializable
@SerialName("com.galratec.core.unique.FanCriticRating")
data class FanCriticRating2(
    val source: String?,
    val fanScore: Int?,
    val criticScore: Int?,
    val tags: List<String>?
) {
    override fun toString(): String =
        "FanCriticRating(source=$source, fanScore=$fanScore, criticScore=$criticScore, tags=$tags)"
}
