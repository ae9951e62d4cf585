/*
 * Data-only event that pairs an IOException with a map of string attributes.
 */
package com.comcast.helio.subscription

import java.io.IOException

data class LoadErrorHandlingEvent(val exception: IOException, val attributes: Map<String, String>) : Event() {
    companion object{

    }
}
