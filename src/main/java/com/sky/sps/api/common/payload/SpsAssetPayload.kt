/*
 * Carries a playout's endpoints, format and stream variants, typed by its generic format and
 * endpoint payloads; each field stays null until it is set.
 */
package com.sky.sps.api.common.payload

import r5.c_2 as JsonFieldName

/**
 * Playout payload object.
 */
class SpsAssetPayload<F : SpsBaseFormatPayload, E : SpsBaseEndpointPayload> {
    @JsonFieldName("endpoints")
    var endPoints: List<E>? = null

    @JsonFieldName("format")
    var format: F? = null

    @JsonFieldName("streamVariants")
    var streamVariants: List<TalviRia>? = null
}
