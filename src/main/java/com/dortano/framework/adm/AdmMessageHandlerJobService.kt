/*
 * The receiver registers this job service; it adds nothing to its base class.
 */
package com.dortano.framework.adm

import com.amazon.device.messaging.ADMMessageHandlerJobBase
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
class AdmMessageHandlerJobService : ADMMessageHandlerJobBase()
