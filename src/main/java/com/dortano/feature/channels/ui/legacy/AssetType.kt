/*
 * Sealed state with a `Hidden` singleton and a `CtaNotification` carrying backgrounds and text;
 * `ChannelsMapCollector` sets `Hidden` on the program bar when polling fails.
 */
package com.dortano.feature.channels.ui.legacy

import appconfig.AppConfig.Cta.CtaBackgrounds

sealed class AssetType {
    object Hidden : AssetType()
    class CtaNotification(
        val backgrounds: CtaBackgrounds,
        val text: String,
    ) : AssetType() {
        /**
         * Compares backgrounds and text by value, so two notifications with the same content are
         * equal, as in a data class.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is CtaNotification) return false

            if (backgrounds != other.backgrounds) return false
            if (text != other.text) return false

            return true
        }

        override fun hashCode(): Int {
            // Mixes both fields with factor 31, consistent with `equals`, so equal notifications
            // hash alike.
            var result = backgrounds.hashCode()
            result = 31 * result + text.hashCode()
            return result
        }

        override fun toString(): String {
            return "CtaNotification(backgrounds=$backgrounds, text=$text)"
        }
    }
}
