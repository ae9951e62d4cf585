package com.sky.sps.api.play.preview

import com.sky.sps.api.play.payload.SpsDevice

import r5.c_2

/**
 * Class represents SPS preview request payload
 */
data class SpsGetPreviewRequestPayload(
    @c_2("contentId")
    val contentId: String,
    @c_2("device")
    val device: SpsDevice,
    @c_2("personaParentalControlRating")
    val mPersonaParentalControlRating: Int?
)
