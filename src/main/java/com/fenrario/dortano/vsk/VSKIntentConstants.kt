/*
 * Declares an empty internal class with no members in this package.
 */
package com.fenrario.dortano.vsk

internal class VSKIntentConstants
