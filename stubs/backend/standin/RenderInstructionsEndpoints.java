package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/**
 * The template pages that are asked for by a config slug and answered as a sectioned template
 * (DorriLorDto, built as the immersive entry's): the render instructions (app/network/di/
 * RenderInstructionsApi: POST braviLorRenderInstructions?config-slug=, the VeldeTro roadblock's page
 * by its route's slug, and the roadblock offers' page) and the non-recurring purchase's confirmation (app/interstitial/
 * InterstitialConfirmationApi: POST productsInterstitialNonRecurringTemplated?config-slug= with the
 * transaction's message, shown under the page's title) and the account viewing PIN step's page
 * (viewing/pin/GarveTiaService: POST productsGarveTiaTemplated?config-slug=). The pages are data/renderinstructions.json's.
 * The roadblock's report (app/nba/NbaNotifyApi: POST sasNextBestActionNotify) is taken and answered
 * with no content.
 */
final class RenderInstructionsEndpoints {

    private RenderInstructionsEndpoints() {
    }

    static void register(Backend backend) {
        backend.route("POST", "/render-instructions", request -> {
            JsonObject template = template(backend, request.queryParameter("config-slug"));
            if (template == null) {
                return Backend.Response.error(404, "no template " + request.queryParameter("config-slug"));
            }
            return Backend.Response.json(200, ImmersiveEndpoints.widget(template, request.baseUrl()));
        });
        backend.route("POST", "/products/interstitial", request -> {
            JsonObject template = template(backend, request.queryParameter("config-slug"));
            if (template == null) {
                return Backend.Response.error(404, "no template " + request.queryParameter("config-slug"));
            }
            JsonObject transaction = request.json().getAsJsonObject("transaction");
            if (transaction != null && transaction.has("message")) {
                template.add("tagline", new JsonPrimitive(transaction.get("message").getAsString()));
            }
            return Backend.Response.json(200, ImmersiveEndpoints.widget(template, request.baseUrl()));
        });
        backend.route("POST", "/products/viewing-pin", request -> {
            JsonObject template = template(backend, request.queryParameter("config-slug"));
            if (template == null) {
                return Backend.Response.error(404, "no template " + request.queryParameter("config-slug"));
            }
            return Backend.Response.json(200, ImmersiveEndpoints.widget(template, request.baseUrl()));
        });
        backend.route("POST", "/nba/notify", request -> Backend.Response.empty(204));
    }

    private static JsonObject template(Backend backend, String slug) throws java.io.IOException {
        JsonArray templates = backend.data().read("renderinstructions.json").getAsJsonArray("templates");
        return ImmersiveEndpoints.template(templates, slug);
    }
}
