/* Part of the server stand-in (see StubServer): the calls of the app's history, notification and
 * load-money screens, all computed from the user's records and notifications. */
package com.pay.stub;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Predicate;

/**
 * Registers the history, notification and load-money routes on a StubServer, and each answers
 * StubServer.expired() when the form's token matches no user. onTransactionHistory gives a vendor
 * four rows that sum their records' amounts and totals. It gives an employee Sales, Deposits and
 * Profit PayOut rows counted from the last payout day of a period kept per user in payoutPeriod,
 * which is "Monthly" until a known period is sent. The money and payment histories filter records
 * through select, inRange and matches, where a blank filter matches every record and dates compare
 * as yyyy-MM-dd strings, and list them in reverse order. listNotification finds each
 * notification's record by id and reports its age through daysAgo.
 */
class HistoryCalls {

    static final List<String> PERIODS = List.of("Daily", "Weekly", "Two Weeks", "Monthly");

    /** An employee's profit payout period; the users are new objects after every reset. */
    static final Map<StubServer.User, String> payoutPeriod = new WeakHashMap<>();

    static void register(StubServer server) {

        // The balance and the summary rows, in the order the app opens them by position.
        server.on("onTransactionHistory", form -> {
            StubServer.User user = server.userByToken(form);
            if (user == null) {
                return StubServer.expired();
            }
            String profit = form.getOrDefault("profit", "");
            List<StubServer.Record> records = server.recordsOf(user);
            List<Map<String, Object>> rows = new ArrayList<>();
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("credit", StubServer.money(user.balance));
            if ("E".equals(user.user_type)) {
                // An employee's period is a setting: a period sent (after the app's confirm
                // dialog) changes it. Sales and deposits count from the last payout.
                if (PERIODS.contains(profit)) {
                    payoutPeriod.put(user, profit);
                }
                String period = payoutPeriod.getOrDefault(user, "Monthly");
                Calendar last = lastPayout(period);
                Calendar next = (Calendar) last.clone();
                step(next, period);
                String since = day(last.getTime());
                List<StubServer.Record> sales = select(records, r -> "payment".equals(r.kind) && !r.credit && day(r) .compareTo(since) >= 0);
                List<StubServer.Record> deposits = select(records, r -> r.credit && day(r).compareTo(since) >= 0);
                Map<String, Object> row = row("Sales");
                row.put("actual_count", String.valueOf(sales.size()));
                row.put("actual_total", StubServer.money(sum(sales, false)));
                row.put("actual_profit", StubServer.money(sum(sales, true)));
                rows.add(row);
                row = row("Deposits");
                row.put("actual_count", String.valueOf(deposits.size()));
                row.put("actual_total", StubServer.money(sum(deposits, false)));
                rows.add(row);
                row = row("Profit PayOut");
                row.put("last_paid", shown(last.getTime()));
                row.put("actual_total", StubServer.money(sum(sales, true)));
                row.put("next_payout", shown(next.getTime()));
                rows.add(row);
                data.put("allow_change", "Y");
                data.put("next_pay_date", shown(next.getTime()));
                data.put("receive_profit", period);
            } else {
                rows.add(vendorRow("ReLoad", select(records, r -> r.credit)));
                rows.add(vendorRow("Withdraw", select(records, r -> !r.credit)));
                rows.add(vendorRow("PayBill", select(records, r -> "payment".equals(r.kind) && "bank".equals(r.category))));
                rows.add(vendorRow("Prepaid", select(records, r -> "payment".equals(r.kind) && "prepaid".equals(r.category))));
                // A vendor has no payout: a period only marks the row the app shows as picked.
                data.put("allow_change", "N");
                data.put("next_pay_date", "");
                data.put("receive_profit", PERIODS.contains(profit) ? profit : "");
            }
            data.put("service", rows);
            Map<String, Object> answer = StubServer.reply(100, "Success");
            answer.put("data", data);
            return answer;
        });

        // Money loaded (deposits): what came in. An employee's loads are the sales made.
        server.on("onPloadHistoryApi", form -> moneyHistory(server, form, "deposits", true));
        // Money out (expenses): what went out. An employee's are the deposits received.
        server.on("onWithdrawHistoryApi", form -> moneyHistory(server, form, "expenses", false));

        server.on("onBankHistory", form -> paymentHistory(server, form, "bank", "bank_tansactions"));
        server.on("onPrepaidHistory", form -> paymentHistory(server, form, "prepaid", "service_tansactions"));

        // The user's notifications, newest first.
        server.on("listNotification", form -> {
            StubServer.User user = server.userByToken(form);
            if (user == null) {
                return StubServer.expired();
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (StubServer.Notification n : server.notifications) {
                if (!n.user.equals(user.cell_number)) {
                    continue;
                }
                StubServer.Record r = null;
                for (StubServer.Record each : server.records) {
                    if (each.id == n.record_id) {
                        r = each;
                    }
                }
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("notification_id", String.valueOf(n.id));
                item.put("type", n.type);
                item.put("amount", r == null ? "" : "P " + StubServer.money(r.total));
                item.put("date_count", daysAgo(n.date));
                item.put("read_status", n.read ? "1" : "0");
                item.put("name", r == null || r.service_name == null ? n.title : r.service_name);
                item.put("transaction_id", r == null ? "" : r.transactionId());
                list.add(item);
            }
            Collections.reverse(list);
            Map<String, Object> answer = StubServer.reply(100, list.isEmpty() ? "No notifications" : "Success");
            answer.put("data", list);
            return answer;
        });

        // Where to load money: the banks with their account details, and the contacts.
        server.on("howToLoadMoney", form -> {
            if (server.userByToken(form) == null) {
                return StubServer.expired();
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("bank_deposits", server.seedArray("howtoload_banks"));
            data.put("contact", server.seedArray("howtoload_contacts"));
            boolean none = server.seedArray("howtoload_banks").size() == 0;
            Map<String, Object> answer = none
                    ? StubServer.reply(101, "Bank deposit details are not available yet. Please contact us.")
                    : StubServer.reply(100, "Success");
            answer.put("data", data);
            return answer;
        });
    }

    static Object moneyHistory(StubServer server, Map<String, String> form, String key, boolean in) {
        StubServer.User user = server.userByToken(form);
        if (user == null) {
            return StubServer.expired();
        }
        boolean credit = "E".equals(user.user_type) ? !in : in;
        boolean employee = "E".equals(user.user_type);
        List<StubServer.Record> records = select(server.recordsOf(user),
                r -> r.credit == credit && (!employee || credit || "payment".equals(r.kind)) && inRange(r, form));
        Collections.reverse(records);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (StubServer.Record r : records) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("f_credit_amount", StubServer.money(r.total));
            row.put("d_credit_date", r.date);
            rows.add(row);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("total", StubServer.money(sum(records, false)));
        data.put(key, rows);
        Map<String, Object> answer = StubServer.reply(100, "Success");
        answer.put("data", data);
        return answer;
    }

    static Object paymentHistory(StubServer server, Map<String, String> form, String category, String key) {
        StubServer.User user = server.userByToken(form);
        if (user == null) {
            return StubServer.expired();
        }
        List<StubServer.Record> records = select(server.recordsOf(user), r -> "payment".equals(r.kind)
                && category.equals(r.category)
                && matches(form.get("service_id"), r.service_id)
                && inRange(r, form)
                && matches(form.get("transaction_id"), r.transactionId())
                && matches(form.get("smartcard_number"), r.fields.get("smartcard_number"))
                && matches(form.get("voucher_number"), r.fields.get("voucher_number"))
                && matches(form.get("status"), creditStatus(r)));
        Collections.reverse(records);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (StubServer.Record r : records) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("v_bank_name", r.service_name);
            row.put("v_service_name", r.service_name);
            row.put("v_transaction_id", r.transactionId());
            row.put("f_amount", StubServer.money(r.total));
            row.put("amount", StubServer.money(r.fee));
            row.put("d_pay_date_time", r.date);
            row.put("e_credit_status", creditStatus(r));
            row.put("v_reference", r.fields.getOrDefault("reference", r.fields.getOrDefault("account_number", "")));
            row.put("v_smartcard_number", r.fields.getOrDefault("smartcard_number", ""));
            row.put("v_voucher_number", r.fields.getOrDefault("voucher_number", ""));
            row.put("print", receipt(r));
            rows.add(row);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put(key, rows);
        Map<String, Object> answer = StubServer.reply(100, "Success");
        answer.put("data", data);
        return answer;
    }

    /** The receipt text the app sends to the printer. */
    static String receipt(StubServer.Record r) {
        StringBuilder text = new StringBuilder();
        text.append("Service: ").append(r.service_name).append('\n');
        text.append("Transaction ID: ").append(r.transactionId()).append('\n');
        text.append("Date: ").append(r.date).append('\n');
        text.append("Amount: P ").append(StubServer.money(r.amount)).append('\n');
        text.append("Fee: P ").append(StubServer.money(r.fee)).append('\n');
        text.append("Total: P ").append(StubServer.money(r.total)).append('\n');
        String[][] labels = {{"smartcard_number", "Smart Card"}, {"voucher_number", "Voucher"},
                {"meter_number", "Meter"}, {"account_number", "Account"}, {"receipt_name", "Receiver"},
                {"reference", "Reference"}};
        for (String[] label : labels) {
            String value = r.fields.get(label[0]);
            if (value != null && !value.isEmpty()) {
                text.append(label[1]).append(": ").append(value).append('\n');
            }
        }
        text.append("Status: ").append(creditStatus(r)).append('\n');
        return text.toString();
    }

    /** The status as the app's filter names it: Credited, Cancelled or Not Credited. */
    static String creditStatus(StubServer.Record r) {
        String s = r.status == null ? "" : r.status;
        if (s.equalsIgnoreCase("Success") || s.equalsIgnoreCase("Approved") || s.equalsIgnoreCase("Credited")) {
            return "Credited";
        }
        if (s.equalsIgnoreCase("Cancelled") || s.equalsIgnoreCase("Canceled")) {
            return "Cancelled";
        }
        return "Not Credited";
    }

    static boolean matches(String wanted, String value) {
        return wanted == null || wanted.trim().isEmpty() || wanted.trim().equalsIgnoreCase(value == null ? "" : value.trim());
    }

    static boolean inRange(StubServer.Record r, Map<String, String> form) {
        String from = form.getOrDefault("from_date", "").trim();
        String to = form.getOrDefault("to_date", "").trim();
        return (from.isEmpty() || day(r).compareTo(from) >= 0) && (to.isEmpty() || day(r).compareTo(to) <= 0);
    }

    static List<StubServer.Record> select(List<StubServer.Record> records, Predicate<StubServer.Record> test) {
        List<StubServer.Record> list = new ArrayList<>();
        for (StubServer.Record r : records) {
            if (test.test(r)) {
                list.add(r);
            }
        }
        return list;
    }

    /** The sum of the totals, or of the fees. */
    static double sum(List<StubServer.Record> records, boolean fees) {
        double total = 0;
        for (StubServer.Record r : records) {
            total += fees ? r.fee : r.total;
        }
        return total;
    }

    static Map<String, Object> row(String name) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("name", name);
        return row;
    }

    static Map<String, Object> vendorRow(String name, List<StubServer.Record> records) {
        Map<String, Object> row = row(name);
        double amount = 0;
        for (StubServer.Record r : records) {
            amount += r.amount;
        }
        row.put("actual", StubServer.money(amount));
        row.put("total_amount", StubServer.money(sum(records, false)));
        return row;
    }

    /** The last payout day: today, the last 7- or 14-day step from 2024-01-01, or the 1st. */
    static Calendar lastPayout(String period) {
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        if (period.equals("Monthly")) {
            day.set(Calendar.DAY_OF_MONTH, 1);
        } else if (!period.equals("Daily")) {
            Calendar start = (Calendar) day.clone();
            start.set(2024, Calendar.JANUARY, 1);
            int step = period.equals("Weekly") ? 7 : 14;
            long days = Math.round((day.getTimeInMillis() - start.getTimeInMillis()) / 86400000.0);
            day.add(Calendar.DAY_OF_MONTH, (int) -(days % step));
        }
        return day;
    }

    static void step(Calendar day, String period) {
        if (period.equals("Monthly")) {
            day.add(Calendar.MONTH, 1);
        } else {
            day.add(Calendar.DAY_OF_MONTH, period.equals("Daily") ? 1 : period.equals("Weekly") ? 7 : 14);
        }
    }

    static String day(StubServer.Record r) {
        return r.date.substring(0, 10);
    }

    static String day(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
    }

    static String shown(Date date) {
        return new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(date);
    }

    /** "Today", "Yesterday" or "N days ago". */
    static String daysAgo(String date) {
        try {
            Date then = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date.substring(0, 10));
            Date today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(day(new Date()));
            long days = Math.round((today.getTime() - then.getTime()) / 86400000.0);
            return days <= 0 ? "Today" : days == 1 ? "Yesterday" : days + " days ago";
        } catch (Exception e) {
            return date;
        }
    }
}
