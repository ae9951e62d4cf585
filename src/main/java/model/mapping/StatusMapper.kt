/*
 * Maps each catalog Freshness value to the TomatoRating of the same name.
 */
package model.mapping

import app.catalog.model.Freshness
import app.playback.TomatoRating

object StatusMapper {

    /**
     * With no else branch, a new Freshness value needs its own case here.
     */
    fun Freshness.toStatus(): TomatoRating = when (this) {
        Freshness.Splat -> TomatoRating.Splat
        Freshness.Fresh -> TomatoRating.Fresh
        Freshness.CertifiedFresh -> TomatoRating.CertifiedFresh
    }
}
