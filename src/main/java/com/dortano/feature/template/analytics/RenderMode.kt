/*
 * Models the ways a template page can be rendered, and is passed as the pageFrom value of the
 * template analytics events. One variant carries the content, rail and plan details, and the other
 * variants are stateless singletons. Every variant overrides toString, so its logged text is fixed
 * here and not generated.
 */
package com.dortano.feature.template.analytics

import com.selnelix.domain.common.ContentType

sealed interface RenderMode {
    /**
     * Every field except upsellAssetContentType and the three Boolean flags is nullable.
     */
    data class RenderInstructions(
        val badging: String?,
        val channel: String?,
        val contentId: String?,
        val episodeAvailabilityStatus: String?,
        val genre: String?,
        val rail: String?,
        val railId: String?,
        val showTitle: String?,
        val unboundId: String?,
        val videoTitle: String?,
        val genreList: List<String>?,
        val upsellAssetContentType: ContentType,
        val playoutContentSegments: List<String>?,
        val hasLapsingPlans: Boolean,
        val hasOffer: Boolean,
        val hasUpgradablePlans: Boolean,
    ) : RenderMode {
        /**
         * Lists the fields in declaration order, like the default data class format. Nulls print
         * as "null" and lists print in bracketed form, for example genreList=[Drama, Comedy].
         */
        override fun toString(): String = "RenderInstructions(" +
            "badging=$badging, " +
            "channel=$channel, " +
            "contentId=$contentId, " +
            "episodeAvailabilityStatus=$episodeAvailabilityStatus, " +
            "genre=$genre, " +
            "rail=$rail, " +
            "railId=$railId, " +
            "showTitle=$showTitle, " +
            "unboundId=$unboundId, " +
            "videoTitle=$videoTitle, " +
            "genreList=$genreList, " +
            "upsellAssetContentType=$upsellAssetContentType, " +
            "playoutContentSegments=$playoutContentSegments, " +
            "hasLapsingPlans=$hasLapsingPlans, " +
            "hasOffer=$hasOffer," +
            " hasUpgradablePlans=$hasUpgradablePlans" +
            ")"
    }

    /**
     * Each object's toString returns only its simple name, which matches the default data object
     * format.
     */
    data object Concurrency : RenderMode {
        override fun toString(): String = "Concurrency"
    }

    data object ServiceUnavailable : RenderMode {
        override fun toString(): String = "ServiceUnavailable"
    }

    data object Immersive : RenderMode {
        override fun toString(): String = "Immersive"
    }

    data object InterstitialConfirmation : RenderMode {
        override fun toString(): String = "InterstitialConfirmation"
    }

    data object VeldeTro : RenderMode {
        override fun toString(): String = "VeldeTro"
    }

    data object VeldeTroNonSkippable : RenderMode {
        override fun toString(): String = "VeldeTroNonSkippable"
    }

    data object Roadblock : RenderMode {
        override fun toString(): String = "Roadblock"
    }
}
