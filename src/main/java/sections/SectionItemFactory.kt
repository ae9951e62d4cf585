/*
 * Declares a SuspendUseCase whose result is a nullable DorriLor.
 */
package sections

import core.usecase.SuspendUseCase
import app.navigation.route.DorriLor

interface SectionItemFactory : SuspendUseCase<DorriLor?>
