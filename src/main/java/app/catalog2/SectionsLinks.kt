/*
 * Holds optional personalised, non-personalised and refresh hypermedia links for sections.
 */
package app.catalog2

import com.galratec.core.unique.HypermediaLink

data class SectionsLinks(
    val personalised: HypermediaLink?,
    val nonPersonalised: HypermediaLink?,
    val refresh: HypermediaLink?
)
