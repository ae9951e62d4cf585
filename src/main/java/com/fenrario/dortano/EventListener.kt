/*
 * Receives event updates as a type name with a Double, Int, Long or String value, plus raw coded
 * calls.
 */
package com.fenrario.dortano

interface EventListener {
    fun onUpdate(eventType: String, data: Double)

    fun onUpdate(eventType: String, data: Int)

    fun onUpdate(eventType: String, data: Long)

    fun onUpdate(eventType: String, data: String)

    fun dispatch(code: Int, vararg args: Any?): Any?
}
