/*
 * An estimator choice whose buffer bounds createEstimatorConfig passes to its builder.
 */
package com.comcast.helio.api.player

class LinearBufferConfig : PlayerApi {
    fun minBufferUs(): Long {
        TODO()
    }

    fun maxBufferUs(): Int {
        TODO()
    }
}
