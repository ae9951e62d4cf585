/*
 * Copies the portrait and landscape image URLs from a MyStuffEmptyWidgetDto into a new
 * MyStuffEmptyWidget.
 */
package app.profiles.accessibility

import app.errors3.MyStuffEmptyWidget
import widget.dto.MyStuffEmptyWidgetDto

public fun MyStuffEmptyWidgetDto.toAccessibilitySettings(): MyStuffEmptyWidget =
    MyStuffEmptyWidget(
        imageUrlPortrait = imageUrlPortrait,
        imageUrlLandscape = imageUrlLandscape,
    )
