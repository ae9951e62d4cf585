/*
 * Holds one metadata entry's visible text and its spoken accessibility text.
 */
package com.dortano.feature.actionsmenu.core

data class MetadataTextItem(val text: String, val accessibility: String)
