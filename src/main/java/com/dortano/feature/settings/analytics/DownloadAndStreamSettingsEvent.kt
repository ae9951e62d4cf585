/*
 * Defines the analytics events for download and streaming settings as a closed set of
 * AnalyticsEvent subtypes. The two quality events have companion factories that prefix the raw
 * value and reject blank input. The Wi-Fi-only events carry an enum whose value is a fixed tag.
 * The resets and the quality page load are singletons that carry no data.
 */
package com.dortano.feature.settings.analytics

import com.dortano.analytics.api.AnalyticsEvent

sealed class DownloadAndStreamSettingsEvent : AnalyticsEvent {

    data class DownloadQualitySelected(val typeChoice: String) : DownloadAndStreamSettingsEvent() {
        companion object DownloadQualityChoiceFactory {
            /**
             * Blank or whitespace-only input yields null, so callers get no event; for example
             * "hd" gives typeChoice "quality-wifi-hd".
             */
            fun create(typeValue: String): DownloadQualitySelected? = if (typeValue.isBlank()) {
                null
            } else {
                DownloadQualitySelected(typeChoice = "quality-wifi-$typeValue")
            }
        }
    }

    data class StreamQualitySelected(val typeChoice: String) : DownloadAndStreamSettingsEvent() {
        companion object StreamQualityChoiceFactory {
            /**
             * Same blank check as the download factory; "hd" becomes "stream-quality-hd".
             */
            fun create(typeValue: String): StreamQualitySelected? = if (typeValue.isBlank()) {
                null
            } else {
                StreamQualitySelected(typeChoice = "stream-quality-$typeValue")
            }
        }
    }

    data class DownloadWifiOnlySelected(val choice: DownloadWifiOnlyOption) : DownloadAndStreamSettingsEvent() {
        enum class DownloadWifiOnlyOption(val value: String) {
            ON("dl-wifi-only-on"),
            OFF("dl-wifi-only-off")
        }
    }

    data class StreamingWifiOnlySelected(val choice: StreamingWifiOnlyOption) : DownloadAndStreamSettingsEvent() {
        enum class StreamingWifiOnlyOption(val value: String) {
            ON("stream-wifi-only-on"),
            OFF("stream-wifi-only-off")
        }
    }

    object DownloadSettingsReset : DownloadAndStreamSettingsEvent()
    object StreamSettingsReset : DownloadAndStreamSettingsEvent()
    object DownloadQualityPageLoad : DownloadAndStreamSettingsEvent()
}
