package com.dortano.ui.coil.interceptor

import app.coil.ImageLoadState
import app.coil.ImageRequestData
import app.coil.setImageLoadState
import coil3.intercept.Interceptor

/**
 * Returns a new [Interceptor.Chain] with updated image request data and state.
 *
 * This function creates a new chain with the modified request data, preserving
 * the original request's other properties.
 *
 * @param currentData The updated image request data to use for loading.
 * @param imageLoadState The updated state to associate with this request.
 * @return A new chain with updated request data and state.
 */
internal fun Interceptor.Chain.withImageLoadState(
    currentData: ImageRequestData,
    imageLoadState: ImageLoadState,
): Interceptor.Chain = withRequest(
    request
        .newBuilder()
        .data(currentData)
        .setImageLoadState(imageLoadState)
        .build(),
)
