/*
 * Defines a final class whose body is empty, with no members.
 */
package com.dortano.feature.verticalvideo.ui;

public final class VerticalVideoUiMarker {
}
