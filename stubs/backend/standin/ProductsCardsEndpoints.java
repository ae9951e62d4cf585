package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

/**
 * The plan picker's products cards (com/dortano/backend/products/cards/CardsApi, read with
 * kotlinx: paywall2/ProductsCardsDto), for a signed-in user (the user token): one section with a
 * card for each plan of data/billing.json. A plan of the account's own tier is its current plan
 * (kept); any other is offered as an upgrade, to be bought through the app store.
 */
final class ProductsCardsEndpoints {

    private ProductsCardsEndpoints() {
    }

    static void register(Backend backend, Accounts accounts) {
        Data data = backend.data();
        backend.route("POST", "/products/cards", request -> {
            Accounts.Session session = accounts.byUserToken(request);
            if (session == null) {
                return Backend.Response.error(401, "no valid user token");
            }
            String tier = session.account.get("plan").getAsString();
            JsonArray cards = new JsonArray();
            boolean upgradable = false;
            for (JsonElement element : data.read("billing.json").getAsJsonArray("plans")) {
                JsonObject plan = element.getAsJsonObject();
                boolean current = plan.get("tier").getAsString().equals(tier);
                upgradable |= !current;
                cards.add(card(plan, current));
            }
            JsonObject section = new JsonObject();
            section.addProperty("tagline", "Choose your plan");
            section.addProperty("shortName", "plans");
            section.addProperty("subtitle", "Your plan: " + tier);
            section.addProperty("hasInitialSelection", true);
            section.add("cards", cards);
            section.addProperty("selectionType", "SINGLE");
            JsonArray sections = new JsonArray();
            sections.add(section);

            JsonObject additionalInfo = new JsonObject();
            additionalInfo.addProperty("hasOffer", false);
            additionalInfo.addProperty("subscribed", !"free".equals(tier));
            additionalInfo.addProperty("hasUpgradablePlans", upgradable);
            additionalInfo.addProperty("hasLapsingPlans", false);
            additionalInfo.addProperty("selectorType", "NONE");
            JsonObject page = new JsonObject();
            page.add("additionalInfo", additionalInfo);
            page.add("sections", sections);
            return Backend.Response.json(200, page);
        });
    }

    /** The plan's card: kept when it is the account's current plan, else an upgrade to its SKU. */
    private static JsonObject card(JsonObject plan, boolean current) {
        JsonObject behaviour = new JsonObject();
        behaviour.addProperty("action", current ? "KEEP" : "UPGRADE");
        behaviour.add("sku", plan.get("sku"));
        behaviour.add("currentSku", current ? plan.get("sku") : JsonNull.INSTANCE);
        JsonObject cta = new JsonObject();
        cta.addProperty("text", current ? "Current plan" : "Upgrade");
        cta.add("behaviour", behaviour);
        JsonObject card = new JsonObject();
        card.add("title", plan.get("title"));
        card.add("description", plan.get("description"));
        card.add("billingHeadlineInfo", plan.get("price"));
        card.add("staticId", plan.get("sku"));
        card.add("cta", cta);
        card.addProperty("hasOffer", false);
        card.addProperty("hasInitialFocus", false);
        card.addProperty("highlighted", false);
        return card;
    }
}
