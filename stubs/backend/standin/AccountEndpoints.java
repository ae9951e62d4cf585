package standin;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

/**
 * The signed-in account's public profile (app/account/AccountApi's accountPublicProfile, which the
 * public profile store fetches after sign-in): its ids, its email alias and its plan, from the
 * account's entry in data/accounts.json; the verification data, opt-outs and consents it has none of
 * are sent as null. With the first-party data scope, the data capture's answers and whether it is
 * done; they come (accountFirstPartyData) from the sign-up's data capture step.
 */
final class AccountEndpoints {

    private AccountEndpoints() {
    }

    static void register(Backend backend, Accounts accounts) {
        Data data = backend.data();
        backend.route("GET", "/account/public-profile", request -> {
            // The app sends this request with no token (AccountApi's calls carry none): the
            // account is the user token's when one is sent, else the latest signed in.
            Accounts.Session session = accounts.byUserToken(request);
            JsonObject account = session != null ? session.account : accounts.signedIn();
            if (account == null) {
                return Backend.Response.error(401, "no account signed in");
            }
            String scope = request.queryParameter("scope");
            if (scope != null && scope.contains("firstpartydata")) {
                return Backend.Response.json(200, firstPartyData(account));
            }
            String accountId = account.get("id").getAsString();
            JsonObject email = new JsonObject();
            email.add("alias", account.get("userIdentifier"));
            email.addProperty("verified", true);
            JsonObject aliases = new JsonObject();
            aliases.add("email", email);
            JsonObject obfuscatedIds = new JsonObject();
            obfuscatedIds.add("mparticle", pair(accountId));
            obfuscatedIds.add("new_relic", pair(accountId));
            JsonObject id = new JsonObject();
            id.add("aliases", aliases);
            id.add("obfuscatedids", obfuscatedIds);
            id.addProperty("profileid", accountId);
            id.addProperty("trackingid", accountId);
            JsonObject service = new JsonObject();
            service.add("servicename", account.get("plan"));
            service.addProperty("globalaccess", false);
            service.addProperty("privacypromptrequired", false);
            JsonObject services = new JsonObject();
            services.add(account.get("plan").getAsString(), service);
            JsonObject profile = new JsonObject();
            profile.add("id", id);
            profile.add("services", services);
            JsonObject answer = new JsonObject();
            answer.add("profile", profile);
            return Backend.Response.json(200, data.shaped("GetPublicProfileResponse", answer));
        });
        backend.route("POST", "/account/password-verification", request -> {
            // The account password check (accountPasswordVerification, before a profile's PIN or a
            // locked setting is changed): the account's password gives a one-time code, which the
            // persona's controls change then sends; a wrong one is refused as the service does
            // (403, error code 100).
            Accounts.Session session = accounts.byUserToken(request);
            JsonObject account = session != null ? session.account : accounts.signedIn();
            if (account == null) {
                return Backend.Response.error(401, "no account signed in");
            }
            JsonObject answer = new JsonObject();
            if (!account.get("password").getAsString().equals(request.json().get("password").getAsString())) {
                answer.addProperty("errorcode", 100);
                answer.addProperty("message", "wrong password");
                answer.addProperty("service", "account");
                return Backend.Response.json(403, answer);
            }
            String oneTimeCode = Long.toHexString(Double.doubleToLongBits(Math.random()));
            synchronized (account) {
                account.addProperty("oneTimeCode", oneTimeCode);
            }
            answer.addProperty("onetimecode", oneTimeCode);
            return Backend.Response.json(200, answer);
        });
        backend.route("PUT", "/account/first-party-data", request -> {
            // The data capture's form, sent for the latest signed-in account (no token, as above).
            Accounts.Session session = accounts.byUserToken(request);
            JsonObject account = session != null ? session.account : accounts.signedIn();
            if (account == null) {
                return Backend.Response.error(401, "no account signed in");
            }
            JsonObject body = request.json();
            JsonObject firstPartyData = new JsonObject();
            for (String field : new String[] {"firstname", "lastname", "birthyear", "zipcode", "gender"}) {
                firstPartyData.add(field, body.has(field) ? body.get(field) : JsonNull.INSTANCE);
            }
            account.add("firstPartyData", firstPartyData);
            account.add("initialDataCaptureComplete", body.get("initialdatacapturecomplete"));
            return Backend.Response.empty(204);
        });
    }

    /**
     * The profile's first-party data and app experience (the scope the sign-up's data capture check
     * asks): the data the account was given, if any, and whether its initial data capture is done:
     * an account that the app signed up has not done it until the data is sent, the data's accounts
     * have.
     */
    private static JsonObject firstPartyData(JsonObject account) {
        JsonObject profile = new JsonObject();
        profile.add("firstpartydata", account.has("firstPartyData") ? account.get("firstPartyData") : JsonNull.INSTANCE);
        JsonObject experience = new JsonObject();
        experience.addProperty("initialdatacapturecomplete",
                !account.has("initialDataCaptureComplete") || account.get("initialDataCaptureComplete").getAsBoolean());
        profile.add("appexperience", experience);
        JsonObject answer = new JsonObject();
        answer.add("profile", profile);
        return answer;
    }

    private static JsonObject pair(String accountId) {
        JsonObject pair = new JsonObject();
        pair.addProperty("partyid", accountId);
        pair.addProperty("profileid", accountId);
        return pair;
    }
}
