package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The subscription service's GraphQL endpoint (graphql/GraphqlApi, sasGraphql), as the app asks it
 * after sign-in for the lightweight portfolio (sas/dto/PortfolioLightweightResponseDto), for a
 * signed-in user (the user token): the account's subscription, one entry for a paid plan (its first
 * store product of data/billing.json, the state of the account's first entitlement, no partner),
 * none on the free tier. Both of the app's queries post here; the order query reads only success.
 */
final class SasEndpoints {

    private SasEndpoints() {
    }

    static void register(Backend backend, Accounts accounts) {
        Data data = backend.data();
        backend.route("POST", "/sas/graphql", request -> {
            Accounts.Session session = accounts.byUserToken(request);
            if (session == null) {
                return Backend.Response.error(401, "no valid user token");
            }
            JsonObject account = session.account;
            String tier = account.get("plan").getAsString();
            JsonArray portfolio = new JsonArray();
            for (JsonElement element : data.read("billing.json").getAsJsonArray("plans")) {
                JsonObject plan = element.getAsJsonObject();
                if (plan.get("tier").getAsString().equals(tier)) {
                    JsonArray entitlements = account.getAsJsonArray("entitlements");
                    JsonObject entry = new JsonObject();
                    entry.add("_id", account.get("id"));
                    entry.add("partner", com.google.gson.JsonNull.INSTANCE);
                    entry.add("state", entitlements.isEmpty() ? com.google.gson.JsonNull.INSTANCE
                            : entitlements.get(0).getAsJsonObject().get("state"));
                    entry.add("staticId", plan.get("sku"));
                    portfolio.add(entry);
                    break;
                }
            }
            JsonObject user = new JsonObject();
            user.add("portfolioLightweight", portfolio);
            JsonObject answer = new JsonObject();
            answer.add("user", user);
            JsonObject body = new JsonObject();
            body.add("data", answer);
            return Backend.Response.json(200, body);
        });
    }
}
