/*
 * Unchecked exception for preloading failures, carrying only a message.
 */
package epoxy.preload

class PreloadException(errorMessage: String) : RuntimeException(errorMessage)
