/*
 * Maps a shortform Image to a catalog Image; a null area or render hint stays null.
 */
package app.mapping3

import app.catalog2.ArtworkType
import app.catalog2.Image
import app.mapper5.toRenderHint

fun app.shortform.Image.toCredit(): Image = Image(
    type,
    url,
    area?.let { ArtworkType.fromValue(it) },
    renderHintDto?.toRenderHint(),
    typesUsed,
)
