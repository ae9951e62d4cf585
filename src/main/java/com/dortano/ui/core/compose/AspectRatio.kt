/*
 * Named aspect ratios, each stored as width divided by height; for example, SixteenByNine is 16/9,
 * about 1.78.
 */
package com.dortano.ui.core.compose

enum class AspectRatio(val ratio: Float) {
    ThreeByFour(3f / 4f),
    ThreeByOne(3f / 1f),
    NineBySixteen(9f / 16f),
    SixteenBySix(16f / 6f),
    SixteenBySeven(16f / 7f),
    ElevenByThree(11f / 3f),
    SixteenByNine(16f / 9f),
    NineteenByTwenty(19f / 20f),
    TwentyByNine(20f/9f),
}
