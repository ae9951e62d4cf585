/*
 * Contract for judging whether a nullable expiry time has not yet passed.
 */
package com.galratec.feature.veldetro.store

interface VeldeTroResponseValidator {
    fun isUnexpired(expiryTime: Long?): Boolean
}
