/*
 * Holds state shared across threads in the process: a synchronized set, a volatile loader and
 * ready flag, and one Thread built when the object first loads.
 */
package com.fenrario.dortano.tamper

import androidx.core.content.res.c

import java.util.Collections

object Load {
  val entries = Collections.synchronizedSet(mutableSetOf<Any>())

  @Volatile
  var loader: Loader? = null

  @Volatile
  var ready = false
  val thread = Thread(c(7))
}
