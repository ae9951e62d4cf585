package deeplink

import app.profile.settings.Persona

/**
 * Whether the current persona may open a deeplink: start-up drops a persona this rejects and asks
 * for one to be picked.
 */
public interface IsCurrentPersonaValidForDeeplinkUseCase {
    public suspend operator fun invoke(persona: Persona): Boolean
}
