/*
 * Declares an analytics constants singleton whose body holds no members.
 */
package com.fenrario.dortano.analytics

object AnalyticsConstants
