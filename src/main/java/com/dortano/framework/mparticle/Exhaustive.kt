package com.dortano.framework.mparticle

/**
 * Reading this off a `when` makes it an expression, so the compiler insists every case is covered.
 */
internal val <T> T.exhaustive: T
    get() = this
