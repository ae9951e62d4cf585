/*
 * Builds a HypermediaLink from an ArtworkDto's type and converted HTTP method.
 */
package app.mapping3

import com.galratec.core.unique.HypermediaLink
import app.shortform.ArtworkDto

fun ArtworkDto.toProgress(): HypermediaLink = HypermediaLink(
    type,
    httpMethod.toHttpMethod(),
)
