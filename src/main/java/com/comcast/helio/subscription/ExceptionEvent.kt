/*
 * Error event that accepts any Exception and passes it to the ErrorEvent constructor.
 */
package com.comcast.helio.subscription

class ExceptionEvent(exception: Exception) : ErrorEvent(exception)
