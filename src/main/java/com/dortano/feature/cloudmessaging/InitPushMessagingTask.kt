/*
 * Declares the bootstrap task type for setting up push messaging.
 */
package com.dortano.feature.cloudmessaging

import com.dortano.feature.bootstrap.tasks.BootstrapTask

interface InitPushMessagingTask : BootstrapTask
