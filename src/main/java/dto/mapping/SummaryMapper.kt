/*
 * Builds BootstrapResources from a bootstrap response: labels pass through unchanged, while menu
 * and logos go through the content tree and text bundle mappers.
 */
package dto.mapping

import app.login.BootstrapResources
import dto.mapping.ContentTreeMapper.toContentDocument
import dto.mapping.TextBundleMapper.toTextBundle
import menu.BootstrapResponse

object SummaryMapper {

    fun BootstrapResponse.toSummary() = BootstrapResources(
        labels = data.labels,
        menu = data.menu.toContentDocument(),
        logos = data.logos.toTextBundle(),
    )
}
