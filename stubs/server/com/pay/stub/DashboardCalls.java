/* Part of the server stand-in (see StubServer): the calls of the app's dashboard screens. */
package com.pay.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Registers listServiceBank, onTopUpService and onTopUpHistory on the given StubServer, and each
 * answers StubServer.expired() when the form's token matches no user. listServiceBank fills each
 * of the four PAGES with the catalogue seed items whose "pages" array names that page, keeps five
 * fields of each as strings ("" when one is missing), and adds the balance, the user's unread
 * notification count and whether user_type is "E". onTopUpService refuses employees with code 110,
 * then checks the service id, a cell number of 7 and seven more digits, a positive amount and any
 * passcode_min, before it stores an Approved credit record and raises the balance. onTopUpHistory
 * lists those records in reverse order, with their dates reformatted by displayDate.
 */
class DashboardCalls {

    static final String[] PAGES = {"frequently_used", "prepaid_services", "african_banks", "bostwana_banks"};

    static void register(StubServer server) {

        // The dashboard: the catalogue's four pages, the top-up services, balance, unread
        // notifications and whether the user is an employee.
        server.on("listServiceBank", form -> {
            StubServer.User user = server.userByToken(form);
            if (user == null) {
                return StubServer.expired();
            }
            Map<String, Object> data = new LinkedHashMap<>();
            for (String page : PAGES) {
                List<Map<String, Object>> services = new ArrayList<>();
                for (JsonElement e : server.seedArray("catalogue")) {
                    JsonObject item = e.getAsJsonObject();
                    if (item.has("pages") && item.getAsJsonArray("pages").contains(new JsonPrimitive(page))) {
                        Map<String, Object> s = new LinkedHashMap<>();
                        for (String key : new String[]{"id", "name", "type", "v_image", "is_service_available"}) {
                            s.put(key, item.has(key) ? item.get(key).getAsString() : "");
                        }
                        services.add(s);
                    }
                }
                data.put(page, services);
            }
            data.put("topup_services", server.seedArray("topup_services"));
            data.put("credit", StubServer.money(user.balance));
            int unread = 0;
            for (StubServer.Notification n : server.notifications) {
                if (n.user.equals(user.cell_number) && !n.read) {
                    unread++;
                }
            }
            data.put("bell_count", String.valueOf(unread));
            data.put("is_employee", "E".equals(user.user_type));
            Map<String, Object> answer = StubServer.reply(100, "Success");
            answer.put("data", data);
            return answer;
        });

        // A top-up: nobody here approves it, so it is credited at once.
        server.on("onTopUpService", form -> {
            StubServer.User user = server.userByToken(form);
            if (user == null) {
                return StubServer.expired();
            }
            if ("E".equals(user.user_type)) {
                return StubServer.reply(110, "You are now an employee of a vendor: top-ups are made by your vendor.");
            }
            JsonObject service = null;
            for (JsonElement e : server.seedArray("topup_services")) {
                if (e.getAsJsonObject().get("id").getAsString().equals(form.get("topup_id"))) {
                    service = e.getAsJsonObject();
                }
            }
            if (service == null) {
                return StubServer.reply(101, "Please select a top-up service.");
            }
            String cell = form.getOrDefault("cell_number", "").trim();
            if (!cell.matches("7\\d{7}")) {
                return StubServer.reply(101, "Please enter a valid cell number.");
            }
            double amount = StubServer.number(form.get("amount"));
            if (amount <= 0) {
                return StubServer.reply(101, "Please enter a valid amount.");
            }
            String passcode = form.getOrDefault("passcode", "").trim();
            int passcodeMin = service.has("passcode_min") ? service.get("passcode_min").getAsInt() : 0;
            if (passcodeMin > 0 && (passcode.length() < passcodeMin || !passcode.matches("\\d+"))) {
                return StubServer.reply(101, "The passcode is not valid.");
            }
            StubServer.Record r = server.record(user, "topup", "topup");
            r.service_id = service.get("id").getAsString();
            r.service_name = service.get("name").getAsString();
            r.amount = amount;
            r.total = amount;
            r.credit = true;
            r.status = "Approved";
            r.fields.put("status_color", "#2E7D32");
            r.fields.put("passcode", passcode);
            r.fields.put("cell_number", cell);
            r.fields.put("fnb_service", form.getOrDefault("fnb_service", ""));
            user.balance += amount;
            String message = "Your top-up of P " + StubServer.money(amount) + " from " + r.service_name + " has been credited.";
            StubServer.log(user.cell_number + " topped up " + StubServer.money(amount) + " from " + r.service_name);
            return StubServer.reply(100, message);
        });

        // The user's top-ups, newest first, with the balance.
        server.on("onTopUpHistory", form -> {
            StubServer.User user = server.userByToken(form);
            if (user == null) {
                return StubServer.expired();
            }
            List<Map<String, Object>> history = new ArrayList<>();
            for (StubServer.Record r : server.recordsOf(user)) {
                if (!"topup".equals(r.kind)) {
                    continue;
                }
                Map<String, Object> h = new LinkedHashMap<>();
                Map<String, Object> service = new LinkedHashMap<>();
                service.put("v_title", r.service_name);
                h.put("topup_service", service);
                h.put("f_credit_amount", StubServer.money(r.amount));
                h.put("v_passcode", r.fields.getOrDefault("passcode", ""));
                h.put("e_status", r.status);
                h.put("display_date", displayDate(r.date));
                h.put("status_color", r.fields.getOrDefault("status_color", "#616161"));
                h.put("t_comments", r.fields.getOrDefault("comments", ""));
                history.add(h);
            }
            Collections.reverse(history);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("credit", StubServer.money(user.balance));
            data.put("history", history);
            Map<String, Object> answer = StubServer.reply(100, "Success");
            answer.put("data", data);
            return answer;
        });
    }

    /** yyyy-MM-dd HH:mm:ss as dd-MM-yyyy HH:mm. */
    static String displayDate(String date) {
        try {
            return new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.US)
                    .format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(date));
        } catch (Exception e) {
            return date;
        }
    }
}
