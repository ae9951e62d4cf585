/*
 * Declares a Retrofit endpoint that posts a preview request for VOD playout and returns the
 * preview payload.
 */
package com.sky.sps.network.service

import com.sky.sps.api.play.preview.SpsGetPreviewRequestPayload
import com.sky.sps.api.play.preview.SpsPreviewResponsePayload
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface PlayPreviewService {
    @POST("/play-preview/playouts/vod")
    @Headers(
        "Content-Type: application/vnd.trailer-vod.v1+json",
        "accept: application/vnd.trailer-vod.v1+json"
    )
    /**
     * The request is sent only when the returned Call is executed or enqueued.
     */
    fun getPreview(@Body previewRequestPayload: SpsGetPreviewRequestPayload): Call<SpsPreviewResponsePayload>
}
