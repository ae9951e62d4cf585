/*
 * Declares an empty interface with no members to implement.
 */
package com.dortano.ui.arch

interface ArchMarker
