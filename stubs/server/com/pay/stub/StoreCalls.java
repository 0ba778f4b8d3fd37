/* Part of the server stand-in (see StubServer): the calls of the app's store screens. */
package com.pay.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

class StoreCalls {

    static void register(StubServer server) {
        // is_my_stores "1": the caller's own stores (of the type, if one is sent); otherwise the
        // other vendors' stores of that type. Each store carries its vendor's name and products.
        server.on("alllistStore", form -> {
            StubServer.User user = server.userByToken(form);
            if (user == null) {
                return StubServer.expired();
            }
            boolean mine = "1".equals(form.get("is_my_stores"));
            String type = form.get("i_store_type_id") == null ? "" : form.get("i_store_type_id");
            JsonArray stores = new JsonArray();
            for (JsonElement e : server.seedArray("stores")) {
                JsonObject store = e.getAsJsonObject().deepCopy();
                String vendor = store.get("vendor").getAsString();
                boolean typeMatches = type.isEmpty() ? mine : type.equals(store.get("i_store_type_id").getAsString());
                if (typeMatches && mine == vendor.equals(user.cell_number)) {
                    StubServer.User owner = server.userByCell(vendor);
                    store.addProperty("v_vendor_name", owner == null ? "" : owner.first_name + " " + owner.last_name);
                    stores.add(store);
                }
            }
            JsonObject data = new JsonObject();
            data.add("stores", stores);
            Map<String, Object> answer = StubServer.reply(100, stores.size() > 0 ? "Stores found" : "No stores found");
            answer.put("data", data);
            return answer;
        });

        server.on("getAttributes", form -> {
            if (server.userByToken(form) == null) {
                return StubServer.expired();
            }
            JsonObject data = new JsonObject();
            data.add("attributes", server.seedArray("attributes"));
            Map<String, Object> answer = StubServer.reply(100, "Attributes found");
            answer.put("data", data);
            return answer;
        });
    }
}
