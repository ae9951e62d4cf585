/*
 * Receives a message and an optional throwable for an error, leaving how to record them to each
 * implementation.
 */
package mqtt

public interface ErrorReporter {
  public fun report(
    throwable: Throwable?,
    message: String,
  )
}
