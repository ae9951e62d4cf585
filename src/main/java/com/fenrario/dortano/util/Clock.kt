/*
 * Instance method that returns System.currentTimeMillis, wall-clock epoch milliseconds.
 */
package com.fenrario.dortano.util

class Clock {

    fun currentTimeMillis(): Long = System.currentTimeMillis()
}
