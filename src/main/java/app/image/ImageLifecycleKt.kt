/*
 * Boolean shortcuts telling which of the two ImageLifecycle values a receiver is.
 */
package app.image

public val ImageLifecycle.isContextLifecycle: Boolean
    get() = this === ImageLifecycle.Context

public val ImageLifecycle.isViewLifecycle: Boolean
    get() = this === ImageLifecycle.View
