/*
 * Holds an optional content type plus dark and light channel logo URLs, all nullable.
 */
package app.logo

import com.selnelix.domain.common.ContentType

data class ManhattanChannelLogoParams(val contentType: ContentType?, val channelLogoUrlDark: String?, val channelLogoUrlLight: String?)
