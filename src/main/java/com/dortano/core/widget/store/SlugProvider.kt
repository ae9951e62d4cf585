package com.dortano.core.widget.store

/**
 * Single abstract method, so a lambda can be passed wherever a SlugProvider is expected.
 */
fun interface SlugProvider {

    /**
     * The current slug.
     */
    fun slug(): String
}
