/*
 * Dispatches bridge messages to operations looked up by name in the constructor map. It runs the
 * matched operation and logs every call with its payload and its result or failure. The outcome is
 * then returned as a Result.
 */
package com.sky.core.player.sdk.bridge.internal

import com.sky.core.player.sdk.bridge.api.container.GenericPlayerWebInterface
import com.sky.core.player.sdk.bridge.internal.utils.CallLogSink
import com.sky.core.player.sdk.bridge.internal.utils.CallLogger
import com.sky.core.player.sdk.bridge.internal.utils.MethodCallDetails

public class GenericPlayerWebInterfaceImpl(private val operations: Map<String, GenericWebInterfaceOperation<*>>) : GenericPlayerWebInterface {

  private val logger: CallLogger = CallLogger(CallLogSink(), null)

  override fun canHandle(operationName: String): Boolean {
    return operations.containsKey(operationName)
  }

  override suspend fun handleMessage(operationName: String, payload: Any?): Result<Any?> {

    // runCatching wraps both the unknown-name throw and any exception from execute, so callers get
    // Result.failure instead of an exception.
    val handleMessageResult = runCatching {

      val operation = operations[operationName]
        ?: throw IllegalArgumentException("Operation '$operationName' is not supported (supported operations: ${operations.keys.joinToString()})")

      // The payload is never passed to the operation; it is only logged.
      operation.execute()
    }

    // A null payload is logged as the text "null".
    val payloadString = payload?.toString().toString()
    logger.logMethodCall {
      createMethodCall(
        methodName = operationName,
        args = payloadString,
        returnValue = handleMessageResult.getOrNull()?.toString(),
        throwable = handleMessageResult.exceptionOrNull()
      )
    }

    return handleMessageResult
  }
}
