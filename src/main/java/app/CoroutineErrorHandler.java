/*
 * Coroutine exception handler that logs an uncaught exception at error priority, then forwards it
 * to an optional reporter held in ExceptionHandlerConfig. Nothing thrown while logging or
 * forwarding escapes handleException.
 */
package app;

import com.braze.support.BrazeLogger;
import com.newrelic.agent.android.instrumentation.Instrumented;

import coroutinecontext.ContextElementBase;
import coroutinecontext.ExecutionContext;
import kotlinx.coroutines.CoroutineExceptionHandler;

@Instrumented
public final class CoroutineErrorHandler extends ContextElementBase implements CoroutineExceptionHandler {

  /**
   * The key is handed to the base context element unchanged, which sets the context key this
   * handler is registered under.
   */
  public CoroutineErrorHandler(CoroutineExceptionHandler.Key key) {
    super(key);
  }

  @Override // kotlinx.coroutines.CoroutineExceptionHandler
  public final void handleException(ExecutionContext context, Throwable exception) {
    try {
      // Logging comes first, so the exception is still logged when no reporter is configured.
      BrazeLogger.INSTANCE.brazelog(ExceptionHandlerConfig.logSource, BrazeLogger.Priority.E, exception, new SerialScopeChildErrorLog(exception));
      TriggerContext customSerialScopeHandler = ExceptionHandlerConfig.customSerialScopeHandler;
      // The reporter is read once into a local and published to only when it is non-null; a failed
      // cast is caught below along with any other exception.
      if (customSerialScopeHandler != null) {
        ((ExceptionReporter) customSerialScopeHandler).publish(Throwable.class, exception);
      }
    } catch (Exception ignored) {
      // Failures while reporting are swallowed
    }
  }
}
