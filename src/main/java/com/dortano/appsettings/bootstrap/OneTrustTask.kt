package com.dortano.appsettings.bootstrap

import com.dortano.feature.bootstrap.tasks.BootstrapTask

/**
 * The bootstrap step that starts (or restarts) the OneTrust consent SDK.
 */
interface OneTrustTask : BootstrapTask
