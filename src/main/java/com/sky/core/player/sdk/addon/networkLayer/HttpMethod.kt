/*
 * Wraps an HTTP verb string in a value type whose equality and hash code depend only on that
 * string, so instances made from the same text match in comparisons and hashed collections.
 */
package com.sky.core.player.sdk.addon.networkLayer

class HttpMethod(private val value: String) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HttpMethod) return false

        if (value != other.value) return false

        return true
    }

    override fun hashCode(): Int = value.hashCode()

    override fun toString(): String = "HttpMethod(value=$value)"

    companion object {
        val GET = HttpMethod("GET")
        val POST = HttpMethod("POST")
        private val PUT = HttpMethod("PUT")
        private val PATCH = HttpMethod("PATCH")
        private val DELETE = HttpMethod("DELETE")
        private val HEAD = HttpMethod("HEAD")
        private val OPTIONS = HttpMethod("OPTIONS")
    }
}
