/*
 * Gives every item a null content type, so all items share one type.
 */
package com.dortano.ui.itempicker

internal val NullContentTypeFactory: (Any?) -> Any? = { null }
