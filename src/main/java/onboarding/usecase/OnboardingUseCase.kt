/*
 * Declares a suspend use case whose result is a nullable images widget.
 */
package onboarding.usecase

import core.usecase.SuspendUseCase
import rsn.RSNImagesWidget as ImagesWidget

public interface OnboardingUseCase : SuspendUseCase<ImagesWidget?>
