package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

/**
 * The A/B features service (the app's app.abtest.PriraRoApi, endpoint abFeatures, fetched on each
 * start for the install's A/B profile): GET /ab/features answers the experiments of
 * data/abtesting.json that run for the request's session type (header X-SkyOTT-Session-Type, authn
 * or noauthn), each with the target that the profile (header X-SkyOTT-ABProfileId) falls in: the same
 * profile always gets the same target, chosen by a hash of the profile id and the experiment's name.
 * The answer is priraro.dto.BelnoVanDto's form: the experiments, their analytics string
 * ("name:target", comma-separated), no label replacements and no client config (the data's targets
 * change nothing in the app). Without a profile id or with another session type: 400.
 */
final class AbFeaturesEndpoints {

    private AbFeaturesEndpoints() {
    }

    static void register(Backend backend) {
        Data data = backend.data();
        backend.route("GET", "/ab/features", request -> {
            String profileId = request.header("X-SkyOTT-ABProfileId");
            String sessionType = request.header("X-SkyOTT-Session-Type");
            if (profileId == null || profileId.isBlank()) {
                return Backend.Response.error(400, "no A/B profile id");
            }
            if (!"authn".equals(sessionType) && !"noauthn".equals(sessionType)) {
                return Backend.Response.error(400, "unknown session type " + sessionType);
            }
            JsonArray experiments = new JsonArray();
            List<String> tracked = new ArrayList<>();
            for (JsonElement element : data.read("abtesting.json").getAsJsonArray("experiments")) {
                JsonObject experiment = element.getAsJsonObject();
                if (!Data.strings(experiment.getAsJsonArray("sessionTypes")).contains(sessionType)) {
                    continue;
                }
                String name = experiment.get("name").getAsString();
                List<String> targets = Data.strings(experiment.getAsJsonArray("targets"));
                String target = targets.get(bucket(profileId + "/" + name, targets.size()));
                JsonObject assigned = new JsonObject();
                assigned.addProperty("name", name);
                assigned.addProperty("target", target);
                experiments.add(assigned);
                tracked.add(name + ":" + target);
            }
            JsonObject analytics = new JsonObject();
            analytics.addProperty("experiments", String.join(",", tracked));
            JsonObject answer = new JsonObject();
            answer.add("clientConfig", null);
            answer.add("labelReplacements", new JsonArray());
            answer.add("experiments", experiments);
            answer.add("analytics", analytics);
            return Backend.Response.json(200, answer);
        });
    }

    /** The bucket (0 to size - 1) of the key: the first four bytes of its SHA-256, modulo the size. */
    private static int bucket(String key, int size) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
            int value = ((hash[0] & 0xff) << 24) | ((hash[1] & 0xff) << 16) | ((hash[2] & 0xff) << 8) | (hash[3] & 0xff);
            return Math.floorMod(value, size);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
