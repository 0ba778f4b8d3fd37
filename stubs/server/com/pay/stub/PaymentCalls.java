/* Part of the server stand-in (see StubServer): the calls of the app's payment screens. */
package com.pay.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public class PaymentCalls {

    /** A withdrawal waiting for its PIN, by the withdrawer's cell number. */
    static class PendingWithdrawal {
        String vendor, pin;
        double amount, fee;
    }

    private static final Map<String, PendingWithdrawal> pending = new ConcurrentHashMap<>();
    private static final Random random = new Random();

    /** The PIN the stand-in last "sent by SMS" to this withdrawer (what its log shows), or null. */
    public static String withdrawalPin(String cell) {
        PendingWithdrawal p = pending.get(cell);
        return p == null ? null : p.pin;
    }

    static void register(StubServer server) {

        // The entry to pay, with its fee shares and voucher types.
        server.on("paymentData", form -> {
            if (server.userByToken(form) == null) {
                return StubServer.expired();
            }
            JsonObject entry = entry(server, form.get("id"), form.get("type"));
            if (entry == null) {
                return StubServer.reply(101, "This service is not available.");
            }
            Map<String, Object> paymentData = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> e : entry.entrySet()) {
                if (e.getValue().isJsonPrimitive()) {
                    paymentData.put(e.getKey(), e.getValue().getAsString());
                }
            }
            List<Map<String, String>> vouchers = new ArrayList<>();
            if (entry.has("voucher_types")) {
                for (JsonElement v : entry.getAsJsonArray("voucher_types")) {
                    Map<String, String> voucher = new LinkedHashMap<>();
                    voucher.put("v_voucher_type", v.getAsString());
                    vouchers.add(voucher);
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("payment_data", paymentData);
            data.put("voucher_types", vouchers);
            Map<String, Object> answer = StubServer.reply(100, "Success");
            answer.put("data", data);
            return answer;
        });

        // A service: a payment, a share, or the first step of a withdrawal.
        server.on("payApi", form -> {
            StubServer.User user = server.userByToken(form);
            if (user == null) {
                return StubServer.expired();
            }
            JsonObject entry = entry(server, form.get("id"), "service");
            if (entry == null) {
                return StubServer.reply(101, "This service is not available.");
            }
            String kind = text(entry, "e_service_type");
            double amount = StubServer.number(form.get("amount"));
            if (amount <= 0) {
                return StubServer.reply(101, "Please enter a valid amount.");
            }
            double fee = fee(entry, amount);
            if (kind.equals("Withdraw")) {
                return startWithdrawal(server, user, form, amount, fee);
            }
            double total = kind.equals("API") ? amount : amount + fee;
            if (user.balance < total) {
                return tooLow(user);
            }
            if (kind.equals("Share")) {
                return share(server, user, entry, form, amount, fee, total);
            }
            Map<String, String> fields = new LinkedHashMap<>();
            if (kind.equals("Simple")) {
                if (form.getOrDefault("smartcard_number", "").trim().isEmpty()) {
                    return StubServer.reply(101, "Please enter the smart card number.");
                }
                fields.put("smartcard_number", form.get("smartcard_number").trim());
            } else if (kind.equals("Voucher")) {
                if (!form.getOrDefault("digital_card_number", "").trim().matches("\\d{11}")) {
                    return StubServer.reply(101, "Please enter a valid 11-digit card number.");
                }
                fields.put("smartcard_number", form.get("digital_card_number").trim());
            } else if (kind.equals("API") && "Yes".equalsIgnoreCase(text(entry, "e_is_meter"))) {
                if (!form.getOrDefault("meter_number", "").trim().matches("\\d{11}")) {
                    return StubServer.reply(101, "Meter number must be 11 digits.");
                }
                fields.put("meter_number", form.get("meter_number").trim());
                fields.put("voucher_number", digits(20));
            } else if (kind.equals("API")) {
                fields.put("voucher_number", digits(14));
            }
            putIfSet(fields, "cell_number", form.get("cell_number"));
            putIfSet(fields, "reference", form.get("reference_number"));
            user.balance -= total;
            StubServer.Record r = payment(server, user, entry, amount, fee, total, fields);
            return paid(server, user, r, entry, "You paid P " + StubServer.money(total) + " for " + r.service_name + ".");
        });

        // A Botswana bank account: the only call that sends the account number and sender.
        server.on("payApiBank", form -> {
            StubServer.User user = server.userByToken(form);
            if (user == null) {
                return StubServer.expired();
            }
            JsonObject entry = entry(server, form.get("id"), form.get("type"));
            if (entry == null) {
                return StubServer.reply(101, "This bank is not available.");
            }
            if (form.getOrDefault("account_number", "").trim().isEmpty()) {
                return StubServer.reply(101, "Please enter the account number.");
            }
            double amount = StubServer.number(form.get("amount"));
            if (amount <= 0) {
                return StubServer.reply(101, "Please enter a valid amount.");
            }
            double fee = fee(entry, amount);
            double total = amount + fee;
            if (user.balance < total) {
                return tooLow(user);
            }
            Map<String, String> fields = new LinkedHashMap<>();
            fields.put("account_number", form.get("account_number").trim());
            putIfSet(fields, "receipt_name", form.get("receipt_name"));
            putIfSet(fields, "sender_name", form.get("sender_name"));
            putIfSet(fields, "cell_number", form.get("cell_number"));
            putIfSet(fields, "reference", form.get("reference"));
            user.balance -= total;
            StubServer.Record r = payment(server, user, entry, amount, fee, total, fields);
            return paid(server, user, r, entry, "You paid P " + StubServer.money(amount) + " into "
                    + fields.getOrDefault("receipt_name", r.service_name) + "'s " + r.service_name + " account.");
        });

        // An RSA company's bill, converted at its exchange rate.
        server.on("onBillPayRSA", form -> {
            StubServer.User user = server.userByToken(form);
            if (user == null) {
                return StubServer.expired();
            }
            JsonObject entry = entry(server, form.get("id"), "bank");
            if (entry == null || text(entry, "v_vps_product_type_id").isEmpty()) {
                return StubServer.reply(101, "Bill payment is not available for this company.");
            }
            if (form.getOrDefault("reference", "").trim().isEmpty()) {
                return StubServer.reply(101, "Please enter the reference.");
            }
            double amount = StubServer.number(form.get("amount"));
            if (amount <= 0) {
                return StubServer.reply(101, "Please enter a valid amount.");
            }
            double fee = fee(entry, amount);
            double total = amount + fee;
            if (user.balance < total) {
                return tooLow(user);
            }
            Map<String, String> fields = new LinkedHashMap<>();
            fields.put("reference", form.get("reference").trim());
            fields.put("receipt_name", text(entry, "name"));
            user.balance -= total;
            StubServer.Record r = payment(server, user, entry, amount, fee, total, fields);
            double converted = amount * StubServer.number(text(entry, "f_exchange_rate"));
            return paid(server, user, r, entry, "You paid P " + StubServer.money(amount) + " (R "
                    + StubServer.money(converted) + ") to " + r.service_name + ", reference " + fields.get("reference") + ".");
        });

        // An RSA company's account, found by its reference.
        server.on("onCheckBalanceData", form -> {
            if (server.userByToken(form) == null) {
                return StubServer.expired();
            }
            JsonObject account = account(server, form.get("reference"));
            if (account == null) {
                return StubServer.reply(101, "No account was found with this reference.");
            }
            Map<String, Object> answer = StubServer.reply(100, "Success");
            answer.put("data", account);
            return answer;
        });

        server.on("onPayRSA", form -> {
            StubServer.User user = server.userByToken(form);
            if (user == null) {
                return StubServer.expired();
            }
            JsonObject entry = entry(server, form.get("id"), "bank");
            JsonObject account = account(server, form.get("reference"));
            if (entry == null) {
                return StubServer.reply(101, "This company is not available.");
            }
            if (account == null) {
                return StubServer.reply(101, "No account was found with this reference.");
            }
            double amount = StubServer.number(form.get("amount"));
            if (amount <= 0) {
                return StubServer.reply(101, "Please enter a valid amount.");
            }
            double fee = fee(entry, amount);
            double total = amount + fee;
            if (user.balance < total) {
                return tooLow(user);
            }
            double due = StubServer.number(text(account, "amount_to_pay"));
            String packageId = form.getOrDefault("i_package_id", "");
            for (JsonElement p : account.getAsJsonArray("package_prices")) {
                if (!packageId.isEmpty() && text(p.getAsJsonObject(), "id").equals(packageId)) {
                    account.addProperty("current_package", text(p.getAsJsonObject(), "name"));
                    account.addProperty("i_package_id", packageId);
                }
            }
            account.addProperty("amount_to_pay", StubServer.money(Math.max(0, due - amount)).replaceAll("\\.00$", ""));
            if (amount >= due) {
                account.addProperty("status", "Active");
            }
            account.addProperty("last_payment_date", StubServer.now().substring(0, 10));
            Map<String, String> fields = new LinkedHashMap<>();
            fields.put("reference", text(account, "reference"));
            fields.put("receipt_name", text(entry, "name"));
            user.balance -= total;
            StubServer.Record r = payment(server, user, entry, amount, fee, total, fields);
            return paid(server, user, r, entry, "You paid P " + StubServer.money(amount) + " to " + r.service_name
                    + " for account " + fields.get("reference") + ".");
        });

        // The second step of a withdrawal: the PIN the withdrawer received.
        server.on("paypro_withdraw", form -> {
            StubServer.User vendor = server.userByToken(form);
            if (vendor == null) {
                return StubServer.expired();
            }
            String cell = form.getOrDefault("vend_number", "").trim();
            PendingWithdrawal p = pending.get(cell);
            StubServer.User withdrawer = server.userByCell(cell);
            if (p == null || withdrawer == null || !p.vendor.equals(vendor.cell_number)) {
                return StubServer.reply(101, "No withdrawal is waiting for this customer.");
            }
            if (!p.pin.equals(form.getOrDefault("withdraw_pin", "").trim())) {
                return StubServer.reply(101, "The withdrawal PIN is not correct.");
            }
            if (withdrawer.balance < p.amount + p.fee) {
                return StubServer.reply(101, "The customer's balance is too low for this withdrawal.");
            }
            pending.remove(cell);
            JsonObject entry = entry(server, form.getOrDefault("service_id", "8"), "service");
            String name = entry == null ? "Withdraw" : text(entry, "name");
            withdrawer.balance -= p.amount + p.fee;
            vendor.balance += p.amount;
            StubServer.Record debit = withdrawal(server, withdrawer, entry, name, p.amount, p.fee, p.amount + p.fee, false, vendor.cell_number);
            StubServer.Record credit = withdrawal(server, vendor, entry, name, p.amount, 0, p.amount, true, withdrawer.cell_number);
            server.notify(withdrawer, debit, "service", name, "You withdrew P " + StubServer.money(p.amount)
                    + " at " + vendor.cell_number + ". Fee P " + StubServer.money(p.fee) + ".");
            StubServer.Notification n = server.notify(vendor, credit, "service", name, "You paid out P "
                    + StubServer.money(p.amount) + " to " + withdrawer.first_name + " " + withdrawer.last_name
                    + "; your wallet was credited.");
            StubServer.log(withdrawer.cell_number + " withdrew " + StubServer.money(p.amount) + " at " + vendor.cell_number);
            return answer(server, n, credit, "Withdrawal successful");
        });

        // A notification: its transaction's receipt ("false"), or deleting it ("true").
        server.on("notificationdetail", form -> {
            StubServer.User user = server.userByToken(form);
            if (user == null) {
                return StubServer.expired();
            }
            StubServer.Notification n = null;
            for (StubServer.Notification each : server.notifications) {
                if (each.user.equals(user.cell_number) && String.valueOf(each.id).equals(form.get("notification_id"))) {
                    n = each;
                }
            }
            if (n == null) {
                return StubServer.reply(101, "This notification no longer exists.");
            }
            if ("true".equalsIgnoreCase(form.get("is_delete"))) {
                server.notifications.remove(n);
                return StubServer.reply(100, "Notification deleted.");
            }
            n.read = true;
            StubServer.Record r = null;
            for (StubServer.Record each : server.records) {
                if (each.id == n.record_id) {
                    r = each;
                }
            }
            return answer(server, n, r, "Success");
        });
    }

    // ---- the parts the calls share ----

    /** The catalogue entry with this id and type. */
    static JsonObject entry(StubServer server, String id, String type) {
        for (JsonElement e : server.seedArray("catalogue")) {
            JsonObject item = e.getAsJsonObject();
            if (text(item, "id").equals(id) && text(item, "type").equalsIgnoreCase(type == null ? "" : type)) {
                return item;
            }
        }
        return null;
    }

    static JsonObject account(StubServer server, String reference) {
        for (JsonElement e : server.seedArray("rsa_accounts")) {
            if (text(e.getAsJsonObject(), "reference").equals(reference == null ? "" : reference.trim())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /**
     * The fee, as the app shows it: a flat sum of both shares "ByValue" (the vendor share alone for
     * an API service), otherwise the vendor's part of the transaction share.
     */
    static double fee(JsonObject entry, double amount) {
        double paypro = StubServer.number(text(entry, "f_paypro_transaction_share"));
        double vendor = StubServer.number(text(entry, "f_vendor_transaction_share"));
        if ("ByValue".equalsIgnoreCase(text(entry, "e_calculation_type"))) {
            return "API".equals(text(entry, "e_service_type")) ? vendor : paypro + vendor;
        }
        double share = amount * StubServer.number(text(entry, "f_transaction_share")) / 100;
        return Math.round(share * vendor) / 100.0;
    }

    static Map<String, Object> tooLow(StubServer.User user) {
        return StubServer.reply(101, "Your balance is too low for this payment. Available balance: P "
                + StubServer.money(user.balance) + ".");
    }

    static String digits(int count) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < count; i++) {
            b.append(random.nextInt(10));
        }
        return b.toString();
    }

    static void putIfSet(Map<String, String> fields, String key, String value) {
        if (value != null && !value.trim().isEmpty()) {
            fields.put(key, value.trim());
        }
    }

    static StubServer.Record payment(StubServer server, StubServer.User user, JsonObject entry, double amount,
                                     double fee, double total, Map<String, String> fields) {
        String type = text(entry, "type");
        StubServer.Record r = server.record(user, "payment", type.equals("service") ? "prepaid" : "bank");
        r.service_id = text(entry, "id");
        r.service_name = text(entry, "name");
        r.amount = amount;
        r.fee = fee;
        r.total = total;
        r.fields.putAll(fields);
        return r;
    }

    static StubServer.Record withdrawal(StubServer server, StubServer.User owner, JsonObject entry, String name,
                                        double amount, double fee, double total, boolean credit, String other) {
        StubServer.Record r = server.record(owner, "withdraw", "withdraw");
        r.service_id = entry == null ? "8" : text(entry, "id");
        r.service_name = name;
        r.amount = amount;
        r.fee = fee;
        r.total = total;
        r.credit = credit;
        r.fields.put("cell_number", other);
        return r;
    }

    static Map<String, Object> paid(StubServer server, StubServer.User user, StubServer.Record r, JsonObject entry,
                                    String message) {
        // The app's notification list knows a bank account's payment as type "bank".
        String type = text(entry, "type");
        StubServer.Notification n = server.notify(user, r, type.equals("botswana_bank") ? "bank" : type, r.service_name, message);
        StubServer.log(user.cell_number + ": " + message);
        return answer(server, n, r, "Payment successful");
    }

    /** {code 100, data: {transaction_summary: the receipt}} */
    static Map<String, Object> answer(StubServer server, StubServer.Notification n, StubServer.Record r, String message) {
        Map<String, Object> summary = new LinkedHashMap<>();
        summary.put("notification_id", String.valueOf(n.id));
        summary.put("service_name", r == null ? n.title : r.service_name);
        if (r != null) {
            summary.put("transaction_id", r.transactionId());
            summary.put("amount", StubServer.money(r.amount));
            summary.put("fee", StubServer.money(r.fee));
            summary.put("total", StubServer.money(r.total));
            summary.put("date", r.date);
            for (String key : new String[]{"account_number", "meter_number", "smartcard_number", "reference", "cell_number"}) {
                if (r.fields.containsKey(key)) {
                    summary.put("reference", r.fields.get(key));
                    break;
                }
            }
            summary.put("voucher_number", r.fields.getOrDefault("voucher_number", ""));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("transaction_summary", summary);
        Map<String, Object> answer = StubServer.reply(100, message);
        answer.put("data", data);
        return answer;
    }

    /** A share: a debit for the sender, a credit for a registered receiver. */
    static Map<String, Object> share(StubServer server, StubServer.User user, JsonObject entry, Map<String, String> form,
                                     double amount, double fee, double total) {
        String cell = form.getOrDefault("vendor_number", "").trim();
        String reference = form.getOrDefault("reference_number", "").trim();
        StubServer.User receiver = server.userByCell(cell);
        String receiverName = null;
        for (JsonElement e : server.seedArray("share_vendors")) {
            if (text(e.getAsJsonObject(), "cell_number").equals(cell)) {
                receiverName = text(e.getAsJsonObject(), "name");
            }
        }
        if (receiver == user) {
            return StubServer.reply(101, "You cannot share to your own number.");
        }
        if (receiver == null && receiverName == null) {
            return StubServer.reply(101, "No PayPro account is registered with this cell number.");
        }
        if (receiver == null && reference.isEmpty()) {
            return StubServer.reply(101, "Please enter reference number.");
        }
        if (receiver != null) {
            receiverName = receiver.first_name + " " + receiver.last_name;
        }
        user.balance -= total;
        StubServer.Record debit = server.record(user, "share", "share");
        debit.service_id = text(entry, "id");
        debit.service_name = text(entry, "name");
        debit.amount = amount;
        debit.fee = fee;
        debit.total = total;
        debit.fields.put("cell_number", cell);
        debit.fields.put("receipt_name", receiverName);
        putIfSet(debit.fields, "reference", reference);
        if (receiver != null) {
            receiver.balance += amount;
            StubServer.Record credit = server.record(receiver, "share", "share");
            credit.service_id = debit.service_id;
            credit.service_name = debit.service_name;
            credit.amount = amount;
            credit.total = amount;
            credit.credit = true;
            credit.fields.put("cell_number", user.cell_number);
            credit.fields.put("sender_name", user.first_name + " " + user.last_name);
            server.notify(receiver, credit, text(entry, "type"), debit.service_name, "You received P "
                    + StubServer.money(amount) + " from " + user.first_name + " " + user.last_name + ".");
        }
        return paid(server, user, debit, entry, "You shared P " + StubServer.money(amount) + " with " + receiverName + ".");
    }

    /** payApi for the Withdraw service: finds the customer and "sends" the PIN by SMS. */
    static Map<String, Object> startWithdrawal(StubServer server, StubServer.User vendor, Map<String, String> form,
                                               double amount, double fee) {
        StubServer.User withdrawer = server.userByCell(form.get("vendor_number"));
        if (withdrawer == null || !withdrawer.omang_number.equals(form.getOrDefault("omang_number", "").trim())) {
            return StubServer.reply(101, "No registered customer has this cell number and ID number.");
        }
        if (withdrawer == vendor) {
            return StubServer.reply(101, "You cannot withdraw from your own account.");
        }
        if (withdrawer.balance < amount + fee) {
            return StubServer.reply(101, "The customer's balance is too low for this withdrawal.");
        }
        PendingWithdrawal p = new PendingWithdrawal();
        p.vendor = vendor.cell_number;
        p.pin = digits(4);
        p.amount = amount;
        p.fee = fee;
        pending.put(withdrawer.cell_number, p);
        StubServer.log("SMS to " + withdrawer.cell_number + ": your withdrawal PIN for P " + StubServer.money(amount)
                + " at " + vendor.cell_number + " is " + p.pin);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("vend_number", withdrawer.cell_number);
        data.put("name", withdrawer.first_name);
        data.put("surname", withdrawer.last_name);
        data.put("amount", StubServer.money(amount));
        data.put("fee", StubServer.money(fee));
        Map<String, Object> answer = StubServer.reply(100, "A withdrawal PIN was sent to the customer.");
        answer.put("data", data);
        return answer;
    }
}
