/*
 * Marker type that bounds the navigation values handlers and state hosts accept.
 */
package com.dortano.ui.arch

/**
 * Has no members, so any type can implement it.
 */
interface NavigationIntent
