/*
 * Holds an outer and inner identifier pair, both null until setIds replaces them together.
 */
package com.galratec.feature.verticalvideo.analytics

class TrackingIds {
    var outerId: String? = null
        private set

    var innerId: String? = null
        private set

    fun setIds(outerId: String, innerId: String) {
        this.outerId = outerId
        this.innerId = innerId
    }
}
