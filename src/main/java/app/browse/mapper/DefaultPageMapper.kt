/*
 * Implements PageMapper by passing the DTO and hasLabels unchanged to LegacyTemplateMapper, with
 * no logic of its own.
 */
package app.browse.mapper

import com.newrelic.agent.android.instrumentation.Instrumented
import app.navigation.route.LegacyAlriVan
import widget.dto.AlriVanDto

@Instrumented
class DefaultPageMapper : PageMapper {
    override fun map(
        dto: AlriVanDto,
        hasLabels: Boolean,
    ): LegacyAlriVan {
        return LegacyTemplateMapper.map(dto, hasLabels)
    }
}
