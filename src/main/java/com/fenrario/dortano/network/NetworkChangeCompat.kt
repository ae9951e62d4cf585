/*
 * Declares an internal class holding only an empty companion object.
 */
package com.fenrario.dortano.network

internal class NetworkChangeCompat {
    companion object
}
