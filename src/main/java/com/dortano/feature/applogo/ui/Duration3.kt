package com.dortano.feature.applogo.ui

import resources.R

/**
 * The styleables of the app logo views (declare-styleable AppLogo and LogoTopBar): the attribute
 * arrays to obtain and the index of each attribute in them.
 */
object Duration3 {
    val AppLogo: IntArray get() = R.styleable.AppLogo
    val AppLogo_width: Int get() = R.styleable.AppLogo_width
    val AppLogo_height: Int get() = R.styleable.AppLogo_height
    val AppLogo_location: Int get() = R.styleable.AppLogo_location

    val LogoTopBar: IntArray get() = R.styleable.LogoTopBar
    val LogoTopBar_logoWidth: Int get() = R.styleable.LogoTopBar_logoWidth
    val LogoTopBar_logoHeight: Int get() = R.styleable.LogoTopBar_logoHeight
    val LogoTopBar_paddingStart: Int get() = R.styleable.LogoTopBar_paddingStart
    val LogoTopBar_paddingTop: Int get() = R.styleable.LogoTopBar_paddingTop
    val LogoTopBar_paddingEnd: Int get() = R.styleable.LogoTopBar_paddingEnd
    val LogoTopBar_logoDrawable: Int get() = R.styleable.LogoTopBar_logoDrawable
    val LogoTopBar_logoLocation: Int get() = R.styleable.LogoTopBar_logoLocation
}
