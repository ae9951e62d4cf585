package com.sky.core.player.sdk.common

import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * Audio channel types.
 *
 */
@Instrumented
enum class AudioChannelType(val caption: String) {

    /** Mono audio channel type */
    MONO("Mono"),

    /** Stereo audio channel type */
    STEREO("Stereo"),

    /** Surround audio channel type */
    SURROUND("Surround"),

    /** 5.1 surround audio channel type */
    SURROUND_5_1("5.1 Surround"),

    /** 7.1 surround audio channel type */
    SURROUND_7_1("7.1 Surround"),

    /** Dolby Atmos audio channel type */
    ATMOS("Atmos"),

    /** 5.1 Dolby Atmos audio channel type */
    ATMOS_5_1("5.1 Atmos"),

    /** 7.1 Dolby Atmos audio channel type */
    ATMOS_7_1("7.1 Atmos"),

    /** Unknown audio channel type */
    UNKNOWN("Unknown"),
}
