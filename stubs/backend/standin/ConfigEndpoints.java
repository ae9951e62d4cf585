/*
 * Answers GET …/config.json from data/config.json, reread on each request. It gives 404 unless
 * segment one is a listed territory and segment five a listed environment. Otherwise it gives a
 * copy of the config with each endpoint path and baseUrl prefixed by the request's base address.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * The config service (app/config5/ConfigApi): the app's settings for a territory, proposition,
 * platform, environment and version, from data/config.json. Each endpoint the app calls
 * (endpoints.definitions, keyed by its Retrofit path) and the video platform's base address
 * (baseUrl) are on this server, at the address the request reached it by.
 */
final class ConfigEndpoints {

    private ConfigEndpoints() {
    }

    static void register(Backend backend) {
        backend.route("GET", "/([^/]+)/([^/]+)/([^/]+)/([^/]+)/([^/]+)/([^/]+)/config\\.json", request -> {
            JsonObject data = backend.data().read("config.json");
            String territory = request.group(1);
            String environment = request.group(5);
            if (!contains(data.getAsJsonArray("territories"), territory)
                    || !contains(data.getAsJsonArray("environments"), environment)) {
                return Backend.Response.error(404, "no configuration for " + territory + "/" + environment);
            }
            JsonObject config = data.getAsJsonObject("config").deepCopy();
            String base = request.baseUrl();
            JsonObject definitions = new JsonObject();
            for (Map.Entry<String, com.google.gson.JsonElement> endpoint : data.getAsJsonObject("endpoints").entrySet()) {
                JsonObject entry = new JsonObject();
                entry.addProperty("url", base + endpoint.getValue().getAsString());
                JsonArray entries = new JsonArray();
                entries.add(entry);
                JsonObject definition = new JsonObject();
                definition.add("entries", entries);
                definitions.add(endpoint.getKey(), definition);
            }
            JsonObject endpoints = new JsonObject();
            endpoints.add("definitions", definitions);
            config.add("endpoints", endpoints);
            config.addProperty("baseUrl", base);

            JsonObject version = data.getAsJsonObject("configurationVersion").deepCopy();
            JsonObject answer = new JsonObject();
            answer.add("configurationVersion", version);
            answer.add("config", config);
            answer.add("features", data.getAsJsonObject("features"));
            answer.add("chromecastConfig", data.getAsJsonObject("chromecastConfig"));
            return Backend.Response.json(200, answer);
        });
    }

    private static boolean contains(JsonArray array, String value) {
        for (com.google.gson.JsonElement element : array) {
            if (element.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }
}
