package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * User onboarding (the app's app.retrofit.OnboardingApi). GET /onboarding (endpoint onboarding) answers
 * the choices a new profile is offered, in onboarding.OnboardingResponse's form: data/onboarding.json's
 * selection cap and loading time, and a group (dto.GroupDto) of the catalogue rails it names, each a
 * collection (dto.RailDto) of its programmes and series in the atom DTOs' form, those the request may
 * discover: an asset whose content segments meet the query's content_segments, or whose discovery
 * segments meet its discovery_content_segments (a rail left empty is dropped). A tile needs its title
 * art (titleArt34) to be offered: each names the placeholder art on this server (data/images/title-art.png,
 * one solid square on a dark ground, served by Media at images/NAME). PUT and POST
 * /onboarding/personas/{personaId} (endpoint onboardingPersona; the app fills the id from the call's
 * tag) take a profile of the user token's account out of onboarding: PUT with its status (skipped),
 * POST with its chosen asset uuids, which the answer gives back (SaveOnboardingChoicesResponse); an
 * unknown profile is 404, no token 401.
 */
final class OnboardingEndpoints {

    private static final List<String> KINDS = Arrays.asList("ASSET/PROGRAMME", "CATALOGUE/SERIES");
    /** The art types a tile names (the onboarding mapper's title art and loading images). */
    private static final String[] ART = {"titleArt34", "scene34", "nonTitleArt169"};

    private OnboardingEndpoints() {
    }

    static void register(Backend backend, Accounts accounts) {
        Data data = backend.data();
        backend.route("GET", "/onboarding", request -> {
            JsonObject settings = data.read("onboarding.json");
            Catalogue catalogue = Catalogue.read(data);
            Set<String> content = segments(request.queryParameter("content_segments"));
            Set<String> discovery = segments(request.queryParameter("discovery_content_segments"));
            JsonArray rails = new JsonArray();
            for (String railId : Data.strings(settings.getAsJsonArray("rails"))) {
                JsonObject rail = catalogue.rail(railId);
                JsonArray items = new JsonArray();
                for (String id : rail == null ? List.<String>of() : Data.strings(rail.getAsJsonArray("tiles"))) {
                    JsonObject asset = catalogue.asset(id);
                    if (asset != null && KINDS.contains(asset.get("type").getAsString())
                            && (meets(asset, "contentSegments", content) || meets(asset, "discoverySegments", discovery))) {
                        JsonObject node = AtomEndpoints.node(catalogue, id, content);
                        node.getAsJsonObject("attributes").add("images", art(request));
                        items.add(node);
                    }
                }
                if (!items.isEmpty()) {
                    rails.add(collection(rail, items));
                }
            }
            JsonObject groupAttributes = new JsonObject();
            groupAttributes.addProperty("title", "Onboarding");
            groupAttributes.addProperty("slug", "/onboarding");
            JsonObject group = new JsonObject();
            group.addProperty("id", "onboarding");
            group.addProperty("type", "CATALOGUE/GROUP");
            group.add("attributes", groupAttributes);
            group.add("relationships", relationships("items", rails));
            JsonObject onboarding = new JsonObject();
            onboarding.add("loadingTime", settings.get("loadingTimeSeconds"));
            onboarding.add("maxOptions", settings.get("maxOptions"));
            onboarding.add("group", data.shaped("AtomAssetDto", group));
            JsonObject body = new JsonObject();
            body.add("onboarding", onboarding);
            JsonObject answer = new JsonObject();
            answer.add("data", body);
            answer.add("errors", JsonNull.INSTANCE);
            return Backend.Response.json(200, answer);
        });
        backend.route("PUT", "/onboarding/personas/([^/]+)", request -> {
            JsonObject persona = persona(accounts, request);
            if (persona == null) {
                return Backend.Response.error(accounts.byUserToken(request) == null ? 401 : 404, "no such persona on this account");
            }
            JsonElement status = request.json().get("status");
            if (status == null || !"skipped".equals(status.getAsString())) {
                return Backend.Response.error(400, "unknown onboarding status " + status);
            }
            leave(persona, null);
            return Backend.Response.empty(204);
        });
        backend.route("POST", "/onboarding/personas/([^/]+)", request -> {
            JsonObject persona = persona(accounts, request);
            if (persona == null) {
                return Backend.Response.error(accounts.byUserToken(request) == null ? 401 : 404, "no such persona on this account");
            }
            JsonArray uuids = request.json().getAsJsonArray("uuids");
            if (uuids == null) {
                return Backend.Response.error(400, "no uuids");
            }
            leave(persona, uuids);
            JsonObject choices = new JsonObject();
            choices.add("uuids", uuids);
            JsonObject saved = new JsonObject();
            saved.add("choices", choices);
            JsonObject answer = new JsonObject();
            answer.add("data", saved);
            return Backend.Response.json(200, answer);
        });
    }

    /** A catalogue rail as a collection of the group (dto.RailDto), with the given items. */
    private static JsonObject collection(JsonObject rail, JsonArray items) {
        JsonObject attributes = new JsonObject();
        attributes.add("title", rail.get("title"));
        attributes.add("slug", rail.get("id"));
        attributes.addProperty("itemsCount", items.size());
        JsonObject collection = new JsonObject();
        collection.add("id", rail.get("id"));
        collection.addProperty("type", "CATALOGUE/COLLECTION");
        collection.add("attributes", attributes);
        collection.add("relationships", relationships("items", items));
        return collection;
    }

    private static JsonObject relationships(String name, JsonArray data) {
        JsonObject relation = new JsonObject();
        relation.add("data", data);
        JsonObject relationships = new JsonObject();
        relationships.add(name, relation);
        return relationships;
    }

    /** The asset's art (dto.ImageDto), one image of each type: the placeholder on this server. */
    private static JsonArray art(Backend.Request request) {
        JsonArray images = new JsonArray();
        for (String type : ART) {
            JsonObject image = new JsonObject();
            image.addProperty("type", type);
            image.addProperty("url", request.baseUrl() + "images/title-art.png");
            images.add(image);
        }
        return images;
    }

    /** The persona of the path, on the user token's account, or null. */
    private static JsonObject persona(Accounts accounts, Backend.Request request) {
        Accounts.Session session = accounts.byUserToken(request);
        return session == null ? null : Data.find(session.account.getAsJsonArray("personas"), "id", request.group(1));
    }

    /** The persona is out of onboarding (no longer eligible), with its choices if it made any. */
    private static void leave(JsonObject persona, JsonArray uuids) {
        JsonObject onboarding = new JsonObject();
        onboarding.addProperty("eligible", false);
        onboarding.addProperty("onGoing", false);
        synchronized (persona) {
            persona.add("onboarding", onboarding);
            if (uuids != null) {
                persona.add("onboardingChoices", uuids);
            }
        }
    }

    /** Whether the asset's segments (of the named field) meet the request's. */
    private static boolean meets(JsonObject asset, String field, Set<String> segments) {
        for (String segment : Data.strings(asset.getAsJsonArray(field))) {
            if (segments.contains(segment)) {
                return true;
            }
        }
        return false;
    }

    private static Set<String> segments(String query) {
        return query == null || query.isEmpty() ? new HashSet<>() : new HashSet<>(Arrays.asList(query.split(",")));
    }
}
