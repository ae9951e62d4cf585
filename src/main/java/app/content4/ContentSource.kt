/*
 * Declares the content source as a suspending use case typed by DorriLor.
 */
package app.content4

import core.usecase.SuspendUseCase
import app.navigation.route.DorriLor

interface ContentSource : SuspendUseCase<DorriLor>
