/*
 * Pairs a genre list with a subgenre list, both holding GenreEntity items and either possibly
 * null.
 */
package browse.db.entity

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dortano.feature.browse.db.entity.GenreListEntity")
@Instrumented
data class GenreListEntity(
    val genre: List<GenreEntity>?,
    val subgenre: List<GenreEntity>?
)
