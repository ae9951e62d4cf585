/*
 * Contract for mapping a page DTO to LegacyAlriVan; callers that omit hasLabels pass true.
 */
package app.browse.mapper

import com.newrelic.agent.android.instrumentation.Instrumented
import app.navigation.route.LegacyAlriVan
import widget.dto.AlriVanDto

@Instrumented
interface PageMapper {
    fun map(
        dto: AlriVanDto,
        hasLabels: Boolean = true,
    ): LegacyAlriVan
}
