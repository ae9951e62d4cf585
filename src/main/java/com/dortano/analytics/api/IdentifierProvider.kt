/*
 * Synchronous lookup of an identifier string, which may be null when none is available.
 */
package com.dortano.analytics.api

interface IdentifierProvider {
    fun getIdentifier(): String?
}
