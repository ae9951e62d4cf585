/*
 * The primary template loader is a suspend use case that yields a DorriLor.
 */
package templateloader

import app.navigation.route.DorriLor
import core.usecase.SuspendUseCase

interface PrimaryTemplateLoaderContract : SuspendUseCase<DorriLor>
