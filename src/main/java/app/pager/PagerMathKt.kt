package app.pager

import androidx.compose.foundation.pager.PagerState

/**
 * Smooth step of this value: `t * t * (3 - 2 * t)`.
 */
public fun Float.smoothStep(): Float {
    // Meant for t in 0..1: 0 gives 0, 0.5 gives 0.5 and 1 gives 1. Input outside that range is not
    // clamped.
    return this * this * (3.0f - this * 2.0f);
}

/**
 * Fractional part of this value, `this - floor(this)`.
 */
public fun Float.fraction(): Float {
    // For finite input the result is always in 0..1. For example, -1.25 floors to -2 and gives
    // 0.75, not 0.25.
    return this - Math.floor(this.toDouble()).toFloat();
}

/**
 * Maps `1 - this` from 0..1 into [min]..[max], clamped to that range.
 */
public fun Float.reverseScale(min: Float, max: Float): Float {
    return (1.0f - this).mapRange(0.0f, 1.0f, min, max);
}

/**
 * Inverted normalized position of this value in [oldMin]..[oldMax], plus [offset], capped at 1.
 */
public fun Float.scaleOffset(oldMin: Float, oldMax: Float, offset: Float): Float {
    // Values below oldMin count as oldMin, so the low end yields 1 + offset before the cap. Equal
    // bounds divide by zero.
    return Math.min(1 - (this.coerceAtLeast(oldMin) - oldMin) / (oldMax - oldMin) + offset, 1.0f);
}

public fun Int.scaleOffsetInt(oldMin: Int, oldMax: Int, offset: Float): Float {
    return this.toFloat().scaleOffset(oldMin.toFloat(), oldMax.toFloat(), offset);
}

/**
 * Linear interpolation from [min] to [max] by [t].
 */
public fun lerp(min: Float, max: Float, t: Float): Float {
    return min + (t * (max - min));
}

/**
 * Maps this value from 0..1 into [min]..[max], clamped to that range.
 */
public fun Float.clampedFraction(min: Float, max: Float): Float {
    return this.mapRange(0.0f, 1.0f, min, max);
}

/**
 * Linearly maps this value from [oldMin]..[oldMax] to [newMin]..[newMax], clamped to the new range.
 */
public fun Float.mapRange(oldMin: Float, oldMax: Float, newMin: Float, newMax: Float): Float {
    // Example: 5 mapped from 0..10 to 100..200 gives 150. coerceIn throws if newMin is greater
    // than newMax, so inverted target ranges fail.
    return ((((this - oldMin) * (newMax - newMin)) / (oldMax - oldMin)) + newMin).coerceIn(newMin, newMax);
}

/**
 * Normalized position of this value in [oldMin]..[oldMax], plus [offset], capped at 1.
 */
public fun Float.clampedScaleOffset(oldMin: Float, oldMax: Float, offset: Float = 0.0f): Float {
    // Example: 15 in 10..20 with offset 0.25 gives 0.75. Only the top is capped, so a negative
    // offset can go below 0.
    return Math.min(((this.coerceAtLeast(oldMin) - oldMin) / (oldMax - oldMin)) + offset, 1.0f);
}

/**
 * Offset of the pager's position relative to [page], in pages.
 */
public fun pageOffset(pagerState: PagerState, page: Int): Float {
    return (pagerState.currentPage - page) + pagerState.currentPageOffsetFraction;
}
