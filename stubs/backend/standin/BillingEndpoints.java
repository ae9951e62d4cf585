package standin;

import com.google.gson.JsonObject;

/**
 * Billing, a plain stand-in (com/dortano/backend/products): the store products (SKUs) of the
 * plans in data/billing.json, and the processing of a store transaction, which always answers
 * unpaid: no store takes a payment here.
 */
final class BillingEndpoints {

    private BillingEndpoints() {
    }

    static void register(Backend backend, Accounts accounts) {
        Data data = backend.data();
        backend.route("GET", "/products/skus", request ->
                Backend.Response.json(200, data.read("billing.json").getAsJsonArray("skus")));
        backend.route("POST", "/products/transactions", request -> {
            if (accounts.byUserToken(request) == null) {
                return Backend.Response.error(401, "no valid user token");
            }
            JsonObject unpaid = new JsonObject();
            unpaid.addProperty("errorCode", "PAYMENT_NOT_TAKEN");
            unpaid.addProperty("description", "The store took no payment for this transaction");
            return Backend.Response.json(402, data.shaped("ProcessTransactionException", unpaid));
        });
    }
}
