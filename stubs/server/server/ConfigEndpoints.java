// Stand-in for the backend's config and geo services (not served): app config, language list, IP location.
package server;

import com.google.gson.JsonObject;

/**
 * config/appConfig_1_0 (sealed): the stored config of the requested package, with packageName and platform
 * from the request; 404 when none is stored. config/languageList_1_0 (plain): the stored languages.
 * v6/ip2location/getLocation (plain, no token; on the main API and the icon service): the stored location of
 * the IP, {status_code, versions: {cityName, regionName, countryCode}}, status_code "404" when unknown.
 */
final class ConfigEndpoints {

    private ConfigEndpoints() {
    }

    static void register(WakauServer server) {
        Store store = server.store;
        server.handle("api/config/appConfig_1_0", ex -> {
            JsonObject request = ex.open();
            ex.session();
            String packageName = request.has("packageName") ? request.get("packageName").getAsString() : "";
            JsonObject config = store.appConfigs.get(packageName);
            if (config == null) throw ex.fail(404, "No config for " + packageName);
            JsonObject data = config.deepCopy();
            data.addProperty("packageName", packageName);
            if (request.has("locale") && request.getAsJsonObject("locale").has("platform")) {
                data.add("platform", request.getAsJsonObject("locale").get("platform"));
            }
            ex.sealed(Exchange.payload(200, "App config", data));
        });
        server.handle("api/config/languageList_1_0", ex -> {
            ex.json();
            ex.session();
            ex.plain(Exchange.payload(200, "Language list", store.languages.deepCopy()));
        });
        WakauServer.Endpoint location = ex -> {
            JsonObject request = ex.json();
            String ip = request.has("ip") ? request.get("ip").getAsString() : "";
            JsonObject found = store.locations.get(ip);
            JsonObject reply = new JsonObject();
            reply.addProperty("status_code", found == null ? "404" : "200");
            reply.addProperty("ip", ip);
            if (found != null) reply.add("versions", found.deepCopy());
            ex.plain(reply);
        };
        server.handle("api/v6/ip2location/getLocation", location);
        server.handle("icons/v6/ip2location/getLocation", location);
    }
}
