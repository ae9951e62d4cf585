package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The web pages that the app's links name (help, terms), from data/pages.json: each page by its
 * slug as an HTML widget (com.dortano.backend.widget.WidgetApi: GET widget?slug=, what a widget
 * page reads), and as a page of its own at pages/NAME (what a page opened by its address loads).
 * The HTML is built from the page's title and paragraphs. A template page's slug (data/templates.json)
 * answers its template widget instead (AlriVanDto: the legacy template screen's page). The paywall's
 * products page (paywall.PaywallApi: GET productsPaywall?slug=&requiredContentSegments=) is the
 * template page of its slug (its texts as they are shown: the paywall maps no labels). The auth
 * journey's slug answers its widget (ImmersiveEndpoints.authJourney), the tenant's the app logos
 * (MenuEndpoints.logoWidget).
 */
final class PageEndpoints {

    private PageEndpoints() {
    }

    static void register(Backend backend) {
        backend.route("GET", "/widget", request -> {
            String slug = parameter(request.query, "slug");
            JsonObject authJourney = ImmersiveEndpoints.authJourney(backend, slug, request.baseUrl());
            if (authJourney != null) {
                // The sign-in screens' background (AuthJourneyWidgetDto).
                return Backend.Response.json(200, authJourney.toString());
            }
            JsonObject logos = MenuEndpoints.logoWidget(backend, slug, request.baseUrl());
            if (logos != null) {
                // The app logos (the app logo store's widget, AppLogosDto).
                return Backend.Response.json(200, logos.toString());
            }
            JsonObject template = template(backend, slug);
            if (template != null) {
                // A template page (the legacy template screen's widget, AlriVanDto).
                return Backend.Response.json(200, template.toString());
            }
            JsonObject page = page(slug);
            if (page == null) {
                return Backend.Response.json(404, "{\"error\":\"no page " + slug + "\"}");
            }
            JsonObject widget = new JsonObject();
            if (page.has("articles")) {
                // A help list page (the settings' help, SettingsHelpWidgetDto): its articles.
                widget.add("helpArticles", page.get("articles"));
                widget.add("help", JsonNull.INSTANCE);
                return Backend.Response.json(200, widget.toString());
            }
            widget.addProperty("accessibility", page.get("title").getAsString());
            widget.addProperty("content", html(page));
            return Backend.Response.json(200, widget.toString());
        });
        backend.route("GET", "/products/paywall", request -> {
            String slug = parameter(request.query, "slug");
            JsonObject template = template(backend, slug);
            if (template == null) {
                return Backend.Response.json(404, "{\"error\":\"no paywall " + slug + "\"}");
            }
            return Backend.Response.json(200, template.toString());
        });
        backend.route("GET", "/pages/([^/]+)", request -> {
            JsonObject page = page("/" + request.path.group(1));
            if (page == null) {
                return Backend.Response.json(404, "{\"error\":\"no page\"}");
            }
            return new Backend.Response(200, "text/html; charset=utf-8",
                    ("<html><body>" + html(page) + "</body></html>").getBytes(StandardCharsets.UTF_8));
        });
    }

    /** The template page of data/templates.json that the slug names, or null. */
    private static JsonObject template(Backend backend, String slug) throws IOException {
        if (slug == null) {
            return null;
        }
        for (JsonElement element : backend.data().read("templates.json").getAsJsonArray("templates")) {
            JsonObject template = element.getAsJsonObject();
            if (slug.equals(template.get("slug").getAsString())) {
                return template.getAsJsonObject("widget");
            }
        }
        return null;
    }

    private static JsonObject page(String slug) throws IOException {
        if (slug == null) {
            return null;
        }
        String text = Files.readString(Paths.get(System.getProperty("backend.data", "stubs/backend/data"), "pages.json"));
        for (JsonElement element : JsonParser.parseString(text).getAsJsonObject().getAsJsonArray("pages")) {
            JsonObject page = element.getAsJsonObject();
            if (slug.equals(page.get("slug").getAsString())) {
                return page;
            }
        }
        return null;
    }

    private static String html(JsonObject page) {
        StringBuilder html = new StringBuilder("<h1>").append(escape(page.get("title").getAsString())).append("</h1>");
        JsonArray paragraphs = page.getAsJsonArray("paragraphs");
        for (JsonElement paragraph : paragraphs) {
            html.append("<p>").append(escape(paragraph.getAsString())).append("</p>");
        }
        return html.toString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String parameter(String query, String name) {
        if (query == null) {
            return null;
        }
        for (String pair : query.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0 && URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8).equals(name)) {
                return URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }
}
