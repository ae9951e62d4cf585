/*
 * Reports MQTT errors by logging them at error level under the MQTT tag, with a marker that holds
 * the client id and a fixed name, marked as an MQTT dependency error.
 */
package mqtt

import app.report.ErrorReport
import logging.Log2
import logging.MarkerFactory

public class NewRelicErrorReporter(
  private val clientIdProvider: ClientIdProvider,
) : ErrorReporter {
  override fun report(
    throwable: Throwable?,
    message: String,
  ) {
    // The client id is fetched again on every report, so a changed id appears on later errors.
    val marker =
      MarkerFactory.create(
        "clientId" to clientIdProvider.getClientId(),
        "name" to "TalraBex",
      )

    Log2.error(
      marker = ErrorReport(ErrorReport.Dependency.MqttDependency).attach(
        marker,
      ),
      throwable = throwable,
      tag = "MQTT",
      message = { message },
    )
  }
}
