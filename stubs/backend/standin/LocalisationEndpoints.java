package standin;

import com.google.gson.JsonObject;

import java.time.Instant;

/**
 * Localisation (com/dortano/backend/localisation/LocalisationApi), the audio and subtitle languages
 * (brirera/BrireRa) and labels (api/factory/LabelsApi), from data/localisation.json and data/labels.json. The territory is the one that the
 * data gives the client's address (as a real service locates its clients); the labels are those
 * of the language asked for, or of the territory's language.
 */
final class LocalisationEndpoints {

    private LocalisationEndpoints() {
    }

    static void register(Backend backend) {
        backend.route("GET", "/localisation", request -> {
            JsonObject data = backend.data().read("localisation.json");
            String address = request.exchange.getRemoteAddress().getAddress().getHostAddress();
            String territory = data.getAsJsonObject("addresses").has(address)
                    ? data.getAsJsonObject("addresses").get(address).getAsString() : null;
            JsonObject answer = new JsonObject();
            if (territory == null) {
                answer.add("headers", null);
                answer.addProperty("territoryAvailabilityStatus", "UNAVAILABLE");
            } else {
                JsonObject known = data.getAsJsonObject("territories").getAsJsonObject(territory);
                JsonObject headers = new JsonObject();
                headers.addProperty("x-skyott-territory", territory);
                headers.addProperty("x-skyott-activeterritory", territory);
                headers.addProperty("x-skyott-language", known.get("language").getAsString());
                headers.add("x-skyott-bouquetId", known.get("bouquetId"));
                headers.add("x-skyott-subBouquetId", known.get("subBouquetId"));
                headers.add("x-skyott-broadcastRegions", known.get("broadcastRegions"));
                answer.add("headers", headers);
                answer.addProperty("territoryAvailabilityStatus", "AVAILABLE");
            }
            return Backend.Response.json(200, answer).header("X-SkyInt-isotimestamp", Instant.now().toString());
        });
        // The audio and subtitle languages, ranked (brirera/BrireRa), from data/localisation.json.
        backend.route("GET", "/quarinix", request ->
                Backend.Response.json(200, backend.data().read("localisation.json").getAsJsonObject("languages")));
        backend.route("GET", "/labels", request -> {
            JsonObject labels = labels(backend, request);
            return labels == null ? Backend.Response.error(404, "no labels in that language")
                    : Backend.Response.json(200, labels);
        });
    }

    /** The labels of the request's language (its language header), or null when the data has none. */
    static JsonObject labels(Backend backend, Backend.Request request) throws java.io.IOException {
        JsonObject labels = backend.data().read("labels.json");
        String language = request.header("X-SkyOTT-Language");
        if (language == null) {
            language = labels.get("default").getAsString();
        }
        return labels.getAsJsonObject(language.toLowerCase(java.util.Locale.ROOT).split("[-_]")[0]);
    }
}
