package com.fenrario.dortano.web

import com.fenrario.dortano.util.Logger

/**
 * Runs calls arriving through the JavaScript bridge and logs failures before rethrowing them
 */
object JavascriptInterfaceHelper {

    /**
     * Runs [action], logging the calling class and method if it throws
     */
    inline fun <T> execute(action: () -> T): T {
        // Failures are logged and rethrown rather than swallowed, so the exception still reaches
        // the bridge caller.
        return runCatching {
            action.invoke()
        }.getOrElse {
            // Index 2 is the bridge method whose action failed
            val element = Thread.currentThread().stackTrace[2]
            Logger.error("JavascriptInterfaceHelper", "${element.className}:" +
                    " ${element.methodName}" ,it)
            throw it
        }
    }

}
