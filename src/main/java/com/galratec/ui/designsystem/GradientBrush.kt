/*
 * Paints a linear gradient at a fixed angle across whatever size it is drawn into. createShader
 * turns the angle into a unit direction and stretches it so the gradient line crosses the box
 * through its centre, then builds a clamped shader. Value-based equals and hashCode make equal
 * brushes compare equal.
 */
package com.galratec.ui.designsystem

import android.graphics.Shader
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.LinearGradientShader
import androidx.compose.ui.graphics.ShaderBrush
import androidx.compose.ui.graphics.TileMode
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.sin

class GradientBrush(
    private val angle: Int,
    private val colors: List<Color>,
    private val colorStops: List<Float>? = null
) : ShaderBrush() {
    override fun createShader(size: Size): Shader {

        // Convert the angle from user space to standard math space.
        val angleToRadians = Math.toRadians(270.0 - angle)
        // Angle 0 maps to 270 degrees, giving direction (0, -1), so the gradient runs from bottom
        // to top. Angle 90 gives (-1, 0), so it runs from right to left.
        val x = cos(angleToRadians).toFloat()
        val y = sin(angleToRadians).toFloat()
        val direction = Offset(x, y)

        val center = Offset(size.width / 2.0f, size.height / 2.0f)

        // Half length of the gradient line: the half size projected onto the direction.
        val length = abs(center.x * direction.x) + abs(center.y * direction.y)
        // For a 200x100 box at angle 45, direction is about (-0.707, -0.707), length is 70.7 +
        // 35.4 = 106.1, and vector is about (-75, -75).
        val vector = Offset(direction.x * length, direction.y * length)

        // With clamping, points past either end take that end's colour. Null stops spread the
        // colours evenly.
        return LinearGradientShader(
            from = center - vector,
            to = center + vector,
            colors = colors,
            colorStops = colorStops,
            tileMode = TileMode.Clamp
        )
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GradientBrush) return false

        if (angle != other.angle) return false
        if (colors != other.colors) return false
        if (colorStops != other.colorStops) return false

        return true
    }

    /**
     * Uses the same three fields as equals, so equal brushes hash alike. Null stops hash to 0.
     */
    override fun hashCode(): Int {
        var result = angle
        result = 31 * result + colors.hashCode()
        result = 31 * result + (colorStops?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "GradientBrush(angle=$angle, colors=$colors, colorStops=$colorStops)"
    }
}
