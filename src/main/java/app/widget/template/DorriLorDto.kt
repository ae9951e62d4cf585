/*
 * kotlinx.serialization model of a templated page with top, middle and bottom sections, background
 * images and background videos, all nullable. The JSON key analytics maps to pageLoadAnalytics,
 * and the class SerialName is the name used when it is serialized polymorphically.
 */
package app.widget.template

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dortano.backend.widget.dto.template.DorriLorDto")
class DorriLorDto(
    @SerialName("analytics")
    val pageLoadAnalytics: PageLoadAnalyticsDto?,
    val sectionTop: SectionTemplate?,
    val sectionMiddle: SectionTemplate?,
    val sectionBottom: SectionTemplate?,
    val backgroundImages: BackgroundImageDto?,
    val backgroundVideos: List<BackgroundVideosDto>?
)
