package com.sky.sps.api.play.preview

import com.sky.sps.api.common.SpsBaseResponsePayload
import com.sky.sps.api.common.payload.SpsBaseFormatPayload
import com.sky.sps.api.common.payload.SpsTokenEndpointPayload

import r5.c_2

/**
 * Class represents SPS preview response payload
 */
class SpsPreviewResponsePayload(
    @c_2("contentId")
    val contentId: String,
    @c_2("rating")
    val rating: String? = null
) : SpsBaseResponsePayload<SpsBaseFormatPayload, SpsTokenEndpointPayload>()
