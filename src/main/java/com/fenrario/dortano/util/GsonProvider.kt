package com.fenrario.dortano.util

import com.google.gson.Gson
import com.google.gson.GsonBuilder

/**
 * Provides lazily created, shared `Gson` instances.
 */
internal object GsonProvider {
    val gson: Gson by lazy {
        Gson()
    }
    /**
     * Built from a GsonBuilder with no options set; like gson, created on first access.
     */
    val gsonBuilder: Gson by lazy {
        GsonBuilder().create()
    }
}
