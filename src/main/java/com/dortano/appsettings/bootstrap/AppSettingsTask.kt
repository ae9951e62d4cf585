/*
 * Marker interface: a BootstrapTask type that adds no members.
 */
package com.dortano.appsettings.bootstrap

import com.dortano.feature.bootstrap.tasks.BootstrapTask

interface AppSettingsTask : BootstrapTask
