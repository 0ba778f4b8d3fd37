/* Part of the server stand-in (see StubServer): the calls of the app's signup screens. */
package com.pay.stub;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

class SignupCalls {

    static void register(StubServer server) {
        server.on("loginUser", form -> {
            StubServer.User user = server.userByCell(form.get("cell_number"));
            if (user == null || !user.password.equals(form.get("password"))) {
                return StubServer.reply(101, "Invalid cell number or password.");
            }
            return session(server, user, "Logged in successfully.");
        });

        // A new user is a vendor with an empty wallet, keyed by the cell number.
        server.on("registerUser", form -> {
            String cell = trimmed(form.get("cell_number"));
            if (cell.isEmpty() || trimmed(form.get("password")).isEmpty()) {
                return StubServer.reply(101, "Cell number and password are required.");
            }
            if (server.userByCell(cell) != null) {
                return StubServer.reply(101, "This cell number is already registered.");
            }
            StubServer.User user = new StubServer.User();
            user.cell_number = cell;
            user.password = form.get("password");
            user.first_name = trimmed(form.get("first_name"));
            user.last_name = trimmed(form.get("last_name"));
            user.email = trimmed(form.get("email"));
            user.town = trimmed(form.get("town"));
            user.plot_number = trimmed(form.get("plot_number"));
            user.omang_number = trimmed(form.get("omang_number"));
            user.user_type = "V";
            user.balance = 0;
            server.users.add(user);
            return session(server, user, "Registered successfully.");
        });

        // Cell number, Omang number and surname must belong to one user; the one-time code goes
        // to the log as its SMS.
        server.on("sendOtp", form -> {
            StubServer.User user = server.userByCell(form.get("cell_number"));
            if (user == null || user.omang_number == null
                    || !user.omang_number.equals(trimmed(form.get("omang_number")))
                    || !user.last_name.equalsIgnoreCase(trimmed(form.get("surname")))) {
                return StubServer.reply(101, "The details you entered do not match any account.");
            }
            int otp = ThreadLocalRandom.current().nextInt(100000, 1000000);
            StubServer.log("SMS to " + user.cell_number + ": your one-time code is " + otp);
            return StubServer.reply(100, "A one-time code has been sent to your cell number.");
        });

        server.on("changePassword", form -> {
            StubServer.User user = server.userByCell(form.get("cell_number"));
            if (user == null) {
                return StubServer.reply(101, "This cell number is not registered.");
            }
            if (trimmed(form.get("password")).isEmpty()) {
                return StubServer.reply(101, "Please enter a new password.");
            }
            user.password = form.get("password");
            return session(server, user, "Your password has been changed successfully.");
        });
    }

    /** {code 100, message, data: the session values} with a new token for the user. */
    private static Map<String, Object> session(StubServer server, StubServer.User user, String message) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("api_token", server.newToken(user));
        data.put("first_name", user.first_name);
        data.put("last_name", user.last_name);
        data.put("v_profile_img", user.v_profile_img);
        data.put("user_type", user.user_type);
        Map<String, Object> answer = StubServer.reply(100, message);
        answer.put("data", data);
        return answer;
    }

    private static String trimmed(String text) {
        return text == null ? "" : text.trim();
    }
}
