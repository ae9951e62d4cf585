package app.mapping3

import app.catalog2.LinkTarget
import app.shortform.ArtworkDto

/**
 * Keeps type as is and converts httpMethod with toHttpMethod.
 */
fun ArtworkDto.toProgress(): LinkTarget = LinkTarget(
    type,
    httpMethod.toHttpMethod(),
)
