package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Map;
import java.util.UUID;

/**
 * The signed-in account's personas (com/dortano/backend/personas/PersonasApi): the list (POST
 * personas, which answers the account's personas and the links to create one), and through each
 * persona's links its details, its update and its deletion; a persona is created through the
 * list's createPersona link. The list's avatarsList link gives the avatars a persona may take
 * (GET personas/avatars). Changes are kept while the server runs.
 */
final class PersonasEndpoints {

    private static final String PERSONA_TYPE = "application/vnd.persona.v1+json";

    private PersonasEndpoints() {
    }

    static void register(Backend backend, Accounts accounts) {
        Data data = backend.data();
        backend.route("POST", "/personas", request -> {
            Accounts.Session session = accounts.byUserToken(request);
            return session == null ? Backend.Response.error(401, "no valid user token")
                    : Backend.Response.json(200, data.shaped("AllPersonasDto", all(request, session.account, null, accounts)));
        });
        backend.route("POST", "/personas/create", request -> {
            Accounts.Session session = accounts.byUserToken(request);
            if (session == null) {
                return Backend.Response.error(401, "no valid user token");
            }
            JsonObject body = request.json();
            String name = AuthEndpoints.string(body, "displayName");
            if (name == null || name.isBlank()) {
                return Backend.Response.error(400, "a persona needs a display name");
            }
            String type = AuthEndpoints.string(body, "type");
            JsonObject persona = new JsonObject();
            persona.addProperty("id", UUID.randomUUID().toString());
            persona.addProperty("displayName", name);
            persona.addProperty("type", type == null ? "Adult" : type);
            JsonArray segments = new JsonArray();
            segments.add("Kid".equals(type) ? "KIDS" : "Teen".equals(type) ? "TEEN" : "DEFAULT");
            persona.add("segments", segments);
            persona.addProperty("isAccountHolder", false);
            persona.add("avatarId", body.get("avatarId"));
            // An account marked so offers user onboarding to the profiles created on it.
            if (session.account.has("onboardsNewPersonas") && session.account.get("onboardsNewPersonas").getAsBoolean()) {
                JsonObject onboarding = new JsonObject();
                onboarding.addProperty("eligible", true);
                onboarding.addProperty("onGoing", false);
                persona.add("onboarding", onboarding);
            }
            synchronized (session.account) {
                session.account.getAsJsonArray("personas").add(persona);
            }
            return Backend.Response.json(201, data.shaped("AllPersonasDto",
                    all(request, session.account, persona.get("id").getAsString(), accounts)));
        });
        backend.route("GET", "/personas/avatars", request -> {
            JsonObject answer = new JsonObject();
            answer.add("avatars", accounts.avatars());
            return Backend.Response.json(200, data.shaped("GetAvatarsResponse", answer));
        });
        backend.route("GET", "/personas/([^/]+)", request -> {
            JsonObject persona = persona(accounts, request);
            if (persona == null) {
                return Backend.Response.error(404, "no such persona on this account");
            }
            // A PIN sent with the read (the PIN check's) must be the persona's: else 401.
            String pin = request.header("X-SkyInt-pin");
            if (pin != null && persona.has("pin") && !persona.get("pin").getAsString().equals(pin)) {
                return Backend.Response.error(401, "wrong PIN");
            }
            JsonObject answer = new JsonObject();
            answer.add("persona", dto(request, persona, accounts.avatars()));
            return Backend.Response.json(200, data.shaped("GetPersonaResponse", answer));
        });
        backend.route("PATCH", "/personas/([^/]+)", request -> {
            JsonObject persona = persona(accounts, request);
            if (persona == null) {
                return Backend.Response.error(404, "no such persona on this account");
            }
            synchronized (accounts.byUserToken(request).account) {
                for (Map.Entry<String, JsonElement> field : request.json().entrySet()) {
                    if (!field.getValue().isJsonNull()) {
                        persona.add(field.getKey().equals("avatarRef") ? "avatarId" : field.getKey(), field.getValue());
                    }
                }
            }
            return Backend.Response.empty(204);
        });
        backend.route("PUT", "/personas/([^/]+)/controls", request -> {
            // A persona's controls (its saveControls link): a PIN set, changed or removed (an empty
            // one) and its maturity rating. Allowed with the account password check's one-time code
            // (X-SkyInt-otc) or the persona's current PIN (X-SkyInt-pin); else 401.
            JsonObject persona = persona(accounts, request);
            if (persona == null) {
                return Backend.Response.error(404, "no such persona on this account");
            }
            JsonObject account = accounts.byUserToken(request).account;
            synchronized (account) {
                String oneTimeCode = request.header("X-SkyInt-otc");
                String pin = request.header("X-SkyInt-pin");
                boolean allowed = oneTimeCode != null && account.has("oneTimeCode")
                        && account.get("oneTimeCode").getAsString().equals(oneTimeCode)
                        || pin != null && persona.has("pin") && persona.get("pin").getAsString().equals(pin);
                if (!allowed) {
                    return Backend.Response.error(401, "neither the one-time code nor the PIN is right");
                }
                JsonObject body = request.json();
                if (body.has("pin") && !body.get("pin").isJsonNull()) {
                    if (body.get("pin").getAsString().isEmpty()) {
                        persona.remove("pin");
                    } else {
                        persona.add("pin", body.get("pin"));
                    }
                }
                if (body.has("talviTia") && !body.get("talviTia").isJsonNull()) {
                    persona.add("talviTia", body.get("talviTia"));
                }
            }
            return Backend.Response.empty(204);
        });
        backend.route("DELETE", "/personas/([^/]+)", request -> {
            JsonObject persona = persona(accounts, request);
            if (persona == null) {
                return Backend.Response.error(404, "no such persona on this account");
            }
            if (persona.get("isAccountHolder").getAsBoolean()) {
                return Backend.Response.error(403, "the account holder's persona cannot be deleted");
            }
            JsonObject account = accounts.byUserToken(request).account;
            synchronized (account) {
                account.getAsJsonArray("personas").remove(persona);
            }
            return Backend.Response.empty(204);
        });
    }

    /** The persona of the path, on the account of the request's user token, or null. */
    private static JsonObject persona(Accounts accounts, Backend.Request request) {
        Accounts.Session session = accounts.byUserToken(request);
        return session == null ? null : Data.find(session.account.getAsJsonArray("personas"), "id", request.group(1));
    }

    private static JsonObject all(Backend.Request request, JsonObject account, String created, Accounts accounts)
            throws IOException {
        JsonArray personas = new JsonArray();
        synchronized (account) {
            for (JsonElement persona : account.getAsJsonArray("personas")) {
                personas.add(dto(request, persona.getAsJsonObject(), accounts.avatars()));
            }
        }
        JsonObject links = new JsonObject();
        links.add("createPersona", link(request.baseUrl() + "personas/create", "POST"));
        links.add("avatarsList", link(request.baseUrl() + "personas/avatars", "GET"));
        JsonObject answer = new JsonObject();
        answer.add("personas", personas);
        answer.addProperty("createdPersona", created);
        // An account still to set up its profiles (the first-time set-up the start-up opens).
        answer.addProperty("isFirstTimeSetup", account.has("isFirstTimeSetup") && account.get("isFirstTimeSetup").getAsBoolean());
        answer.add("links", links);
        return answer;
    }

    /** A persona as the app reads it (PersonaDto), with the links to read, change and delete it. */
    private static JsonObject dto(Backend.Request request, JsonObject persona, JsonArray avatars) {
        String self = request.baseUrl() + "personas/" + persona.get("id").getAsString();
        JsonObject links = new JsonObject();
        links.add("details", link(self, "GET"));
        links.add("edit", link(self, "GET"));
        for (String change : new String[] {"saveDetails", "savePlayout", "saveVideoPlaybackSettings",
                "saveAccessibilitySettings", "saveFirstPartyData"}) {
            JsonObject link = link(self, "PATCH");
            link.addProperty("overrideContentType", PERSONA_TYPE);
            link.addProperty("overrideAcceptType", PERSONA_TYPE);
            links.add(change, link);
        }
        links.add("saveControls", link(self + "/controls", "PUT"));
        if (!persona.get("isAccountHolder").getAsBoolean()) {
            links.add("delete", link(self, "DELETE"));
        }
        JsonObject dto = new JsonObject();
        dto.add("id", persona.get("id"));
        dto.add("displayName", persona.get("displayName"));
        dto.add("type", persona.get("type"));
        dto.add("personaSegments", persona.get("segments"));
        dto.add("isAccountHolder", persona.get("isAccountHolder"));
        dto.add("displayLanguage", persona.get("displayLanguage"));
        JsonObject playback = new JsonObject();
        for (String setting : new String[] {"autoplay", "disableBingeAutoplay", "vodChannelStartTitleAtBeginning"}) {
            playback.add(setting, persona.get(setting));
        }
        dto.add("videoPlaybackSettings", playback);
        if (persona.has("onboarding")) {
            dto.add("onboarding", persona.get("onboarding"));
        }
        JsonObject controls = new JsonObject();
        controls.addProperty("pinProtected", persona.has("pin"));
        // The persona's maturity rating (an age; the content-rating checks compare it), where it has one.
        controls.add("talviTia", persona.get("talviTia"));
        dto.add("controls", controls);
        dto.add("links", links);
        String avatarId = AuthEndpoints.string(persona, "avatarId");
        dto.add("avatar", avatarId == null ? null : Data.find(avatars, "id", avatarId));
        return dto;
    }

    private static JsonObject link(String href, String type) {
        JsonObject link = new JsonObject();
        link.addProperty("href", href);
        link.addProperty("type", type);
        return link;
    }
}
