// Stand-in ERP server, clock-in endpoints (/attend/*): rules, settings, personal settings and clock-in records of each company, kept in memory (seed data in stubs/server/data/clockin.json).
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Clock;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The clock-in endpoints of the stand-in server, registered on its HttpServer next to its own
 * context ({@link #register(HttpServer, ErpStubServer)}). Per company the seed data gives the
 * users, departments, rules (t180210 with their times, places and Wi-Fi), the outdoor rule
 * (t180216), the default personal setting (t180217) and the setting dictionaries; the server
 * keeps these and the clock-in records (table 180251) in memory, so a clock-in saved by the app is
 * in the records, the day statistic and the month statistic that follow.
 * <p>
 * Endpoints (all need the session of a token login, else HTTP 401; replies as the app reads them):
 * GET attend/get180210.do {t180210, t180216, t180217, reportReceiver, ccNameList, info};
 * GET attend/get180210List.do {list, settings}; GET attend/get180251List.do?dateTime&amp;userCode
 * (array of records); POST attend/saveAttendance.do (JSON) {describe, time, location,
 * checkInTime}; POST attend/update180251.do (JSON with checkInTime) {status, message, nodeId,
 * describe, time, checkintime, location}; GET attend/reportByday.do?date&amp;docCode;
 * GET attend/reportBymonth.do?date&amp;docCode; GET attend/userReportBymonth.do?date&amp;docCode&amp;userCode;
 * GET attend/userReportStatus.do?date&amp;docCode&amp;userCode (array of {CheckDate, CheckStatus});
 * GET attend/filterUserList.do, filterListByUser.do, filterUserListByOut.do (arrays of
 * {usercode, username, cccode, ccname, CheckDate, CheckStatus, ActionTag});
 * POST attend/save180210.do?action=add|update (rule JSON) and GET attend/delete180210.do?docCode
 * {state, msg, docCode}; GET attend/get180217.do and POST attend/save180217.do {state, msg}.
 * A failure is {msg}.
 */
public final class ClockInHandlers {

    static final String[] PATHS = {"/attend/get180210.do", "/attend/get180210List.do", "/attend/get180251List.do",
            "/attend/saveAttendance.do", "/attend/update180251.do", "/attend/reportByday.do",
            "/attend/reportBymonth.do", "/attend/userReportBymonth.do", "/attend/userReportStatus.do",
            "/attend/filterUserList.do", "/attend/filterListByUser.do", "/attend/filterUserListByOut.do",
            "/attend/save180210.do", "/attend/delete180210.do", "/attend/get180217.do", "/attend/save180217.do"};

    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm");
    private static final DateTimeFormatter TIME_OF_DAY = DateTimeFormatter.ofPattern("HH:mm:ss");

    /** The clock-in data of one company. */
    static final class Company {
        final JsonArray users;
        final JsonArray departments;
        final List<JsonObject> rules = new ArrayList<>();
        final JsonObject outRule;
        final JsonObject defaultPersonal;
        final JsonObject settings;
        /** usercode -> personal setting (t180217). */
        final Map<String, JsonObject> personal = new HashMap<>();
        /** The clock-in records (180251) of every user, in saving order. */
        final List<JsonObject> records = new ArrayList<>();

        Company(JsonObject seed) {
            users = array(seed, "users");
            departments = array(seed, "departments");
            for (JsonElement rule : array(seed, "rules")) {
                rules.add(rule.getAsJsonObject().deepCopy());
            }
            outRule = object(seed, "outRule");
            defaultPersonal = object(seed, "personal");
            settings = object(seed, "settings");
        }
    }

    /** The handlers registered on each server, so tests can reach the state behind them. */
    private static final Map<ErpStubServer, ClockInHandlers> REGISTERED = new java.util.WeakHashMap<>();

    private final ErpStubServer server;
    private final Map<String, Company> companies = new HashMap<>();
    private Clock clock = Clock.systemDefaultZone();
    private int nextCheckInTime = 1;
    private int nextRuleNo = 2;

    private ClockInHandlers(ErpStubServer server, JsonObject seed) {
        this.server = server;
        for (Map.Entry<String, JsonElement> company : seed.entrySet()) {
            companies.put(company.getKey(), new Company(company.getValue().getAsJsonObject()));
        }
    }

    /**
     * Adds the clock-in endpoints to the running HttpServer of the stand-in server, with the data
     * of clockin.json in the server's data folder.
     */
    public static ClockInHandlers register(HttpServer http, ErpStubServer server) throws IOException {
        return register(http, server, server.dataDir().resolve("clockin.json"));
    }

    public static ClockInHandlers register(HttpServer http, ErpStubServer server, Path seedFile) throws IOException {
        synchronized (REGISTERED) {
            ClockInHandlers registered = REGISTERED.get(server);
            if (registered != null) {
                return registered;
            }
        }
        JsonObject seed = Files.exists(seedFile)
                ? JsonParser.parseString(new String(Files.readAllBytes(seedFile), StandardCharsets.UTF_8)).getAsJsonObject()
                : new JsonObject();
        ClockInHandlers handlers = new ClockInHandlers(server, seed);
        for (String path : PATHS) {
            http.createContext(path, handlers::handle);
        }
        synchronized (REGISTERED) {
            REGISTERED.put(server, handlers);
        }
        return handlers;
    }

    /** The clock-in handlers registered on the server, or null before registration. */
    public static ClockInHandlers of(ErpStubServer server) {
        synchronized (REGISTERED) {
            return REGISTERED.get(server);
        }
    }

    /** The clock the records are stamped with (tests fix it). */
    public synchronized void setClock(Clock clock) {
        this.clock = clock;
    }

    /** The clock-in records the server holds for a company (copies). */
    public synchronized List<JsonObject> records(String companyId) {
        List<JsonObject> copies = new ArrayList<>();
        Company company = companies.get(companyId);
        if (company != null) {
            for (JsonObject record : company.records) {
                copies.add(record.deepCopy());
            }
        }
        return copies;
    }

    /** The rules the server holds for a company (copies). */
    public synchronized List<JsonObject> rules(String companyId) {
        List<JsonObject> copies = new ArrayList<>();
        Company company = companies.get(companyId);
        if (company != null) {
            for (JsonObject rule : company.rules) {
                copies.add(rule.deepCopy());
            }
        }
        return copies;
    }

    /** The personal setting the server holds for a user of a company (a copy). */
    public synchronized JsonObject personalSetting(String companyId, String userCode) {
        Company company = companies.get(companyId);
        return company == null ? new JsonObject() : personal(company, userCode).deepCopy();
    }

    /** Adds a record as a saved clock-in would, for data the app only reads. */
    public synchronized JsonObject addRecord(String companyId, String userCode, String checkinType, LocalDateTime at,
                                             String location) {
        return addRecord(companyId, userCode, checkinType, at, location, "", "");
    }

    /** The same with the device's position, as the app sends it. */
    public synchronized JsonObject addRecord(String companyId, String userCode, String checkinType, LocalDateTime at,
                                             String location, String latitude, String longitude) {
        Company company = companies.get(companyId);
        JsonObject body = new JsonObject();
        body.addProperty("checkinType", checkinType);
        body.addProperty("locationTitle", location);
        body.addProperty("locationDetail", location);
        body.addProperty("latitude", latitude);
        body.addProperty("longitude", longitude);
        return newRecord(company, userCode, body, at);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            while (path.startsWith("//")) {
                path = path.substring(1);
            }
            Map<String, String> params = new HashMap<>(parse(exchange.getRequestURI().getRawQuery()));
            String body = ErpStubServer.readBody(exchange.getRequestBody());
            JsonObject json = new JsonObject();
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
                params.putAll(parse(body));
            } else if (body.trim().startsWith("{")) {
                json = JsonParser.parseString(body).getAsJsonObject();
            }
            StubState.Session session = session(exchange);
            if (session == null) {
                ErpStubServer.send(exchange, 401, msg("请重新登录"));
                return;
            }
            JsonElement reply;
            synchronized (this) {
                Company company = companies.get(session.membership.companyId);
                if (company == null) {
                    reply = msg("当前企业未开通考勤");
                } else {
                    reply = answer(path, company, userCode(session), params, json);
                }
            }
            ErpStubServer.send(exchange, 200, reply);
        } catch (RuntimeException e) {
            ErpStubServer.send(exchange, 500, msg(String.valueOf(e)));
        } finally {
            exchange.close();
        }
    }

    private JsonElement answer(String path, Company company, String user, Map<String, String> params, JsonObject json) {
        switch (path) {
            case "/attend/get180210.do":
                return rulesOfUser(company, user);
            case "/attend/get180210List.do": {
                JsonObject reply = new JsonObject();
                JsonArray list = new JsonArray();
                for (JsonObject rule : company.rules) {
                    list.add(rule.deepCopy());
                }
                reply.add("list", list);
                reply.add("settings", settings(company));
                return reply;
            }
            case "/attend/get180251List.do": {
                LocalDate day = date(params.get("dateTime"));
                String of = nonEmpty(params.get("userCode"), user);
                JsonArray list = new JsonArray();
                for (JsonObject record : company.records) {
                    if (of.equals(text(record, "usercode")) && day != null && day.equals(dayOf(record))) {
                        list.add(record.deepCopy());
                    }
                }
                return list;
            }
            case "/attend/saveAttendance.do":
                return saveAttendance(company, user, json);
            case "/attend/update180251.do":
                return update(company, user, json);
            case "/attend/reportByday.do":
                return dayReport(company, date(params.get("date")), members(company, params));
            case "/attend/reportBymonth.do":
                return monthReport(company, params.get("date"), null, members(company, params));
            case "/attend/userReportBymonth.do":
                return monthReport(company, params.get("date"), nonEmpty(params.get("userCode"), user),
                        Collections.singleton(nonEmpty(params.get("userCode"), user)));
            case "/attend/userReportStatus.do":
                return dayStates(company, params.get("date"), nonEmpty(params.get("userCode"), user));
            case "/attend/filterUserList.do":
                // reportTag 2 is the month statistic's detail (date is the month's first day).
                return detailList(company, params.get("date"), "2".equals(params.get("reportTag")), members(company, params),
                        params.get("actionList"), false);
            case "/attend/filterUserListByOut.do":
                return detailList(company, params.get("date"), false, members(company, params), "", true);
            case "/attend/filterListByUser.do":
                // Only the month statistic asks for one user's list: the month of date, the tags asked.
                return detailList(company, params.get("date"), true, Collections.singleton(nonEmpty(params.get("userCode"), user)),
                        params.get("actionTag"), false);
            case "/attend/save180210.do":
                return saveRule(company, params.get("action"), json);
            case "/attend/delete180210.do":
                return deleteRule(company, params.get("docCode"));
            case "/attend/get180217.do":
                return personalReply(company, user);
            case "/attend/save180217.do": {
                JsonObject setting = personal(company, user);
                for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
                    if (!"reportReceiver".equals(entry.getKey())) {
                        setting.add(entry.getKey(), entry.getValue().deepCopy());
                    }
                }
                setting.addProperty("userCode", user);
                return state(0, "保存成功");
            }
            default:
                return msg("no such endpoint: " + path);
        }
    }

    // --------------------------------------------------------------------------------- rules

    /** The rule whose staff list holds the user (else the first rule). */
    private JsonObject ruleOf(Company company, String user) {
        for (JsonObject rule : company.rules) {
            for (String code : text(rule, "checkInStaffList").split(";")) {
                if (code.equals(user)) {
                    return rule;
                }
            }
        }
        return company.rules.isEmpty() ? null : company.rules.get(0);
    }

    private JsonObject rulesOfUser(Company company, String user) {
        JsonObject reply = new JsonObject();
        JsonObject rule = ruleOf(company, user);
        if (rule != null) {
            reply.add("t180210", rule.deepCopy());
        }
        reply.add("t180216", company.outRule.deepCopy());
        reply.add("t180217", personal(company, user).deepCopy());
        reply.add("reportReceiver", company.users.deepCopy());
        reply.add("ccNameList", company.departments.deepCopy());
        reply.add("info", info(company, user, rule));
        return reply;
    }

    /**
     * Today's clock-in state: before an on-duty clock-in "上班打卡", after it "下班打卡", and
     * after the off-duty one status 2 (the off-duty clock-in may be updated).
     */
    private JsonObject info(Company company, String user, JsonObject rule) {
        LocalDate today = LocalDate.now(clock);
        JsonObject last = null;
        boolean onDutyDone = false;
        boolean offDutyDone = false;
        for (JsonObject record : company.records) {
            if (!user.equals(text(record, "usercode")) || !today.equals(dayOf(record))) {
                continue;
            }
            String type = text(record, "checkinType");
            if (type.equals("外出打卡")) {
                continue;
            }
            last = record;
            if (type.contains("上班")) {
                onDutyDone = true;
            } else if (type.contains("下班")) {
                offDutyDone = true;
            }
        }
        String start = "09:00";
        String end = "18:00";
        if (rule != null && rule.has("t180212List") && rule.getAsJsonArray("t180212List").size() > 0) {
            JsonObject interval = rule.getAsJsonArray("t180212List").get(0).getAsJsonObject();
            start = nonEmpty(text(interval, "startWorkingTime"), start);
            end = nonEmpty(text(interval, "endWorkingTime"), end);
        }
        JsonObject info = new JsonObject();
        info.addProperty("assist", isAssistant(rule, user) ? 1 : 0);
        info.addProperty("autoCheck", 0);
        info.addProperty("earlyLeaveAllowed", 0);
        info.addProperty("time", onDutyDone ? end : start);
        info.addProperty("onDuty", onDutyDone ? "下班打卡" : "上班打卡");
        info.addProperty("offDuty", end);
        if (offDutyDone) {
            info.addProperty("status", 2);
            info.addProperty("tips", "今日打卡已完成");
        } else {
            info.addProperty("status", 0);
            info.addProperty("tips", onDutyDone ? "下班时间 " + end : "上班时间 " + start);
        }
        if (last != null) {
            info.addProperty("checkInTime", last.get("checkInTime").getAsInt());
            info.addProperty("lastClockInTime", timeOf(last));
            info.addProperty("clockInAddress", text(last, "locationTitle"));
        }
        return info;
    }

    private static boolean isAssistant(JsonObject rule, String user) {
        if (rule == null) {
            return false;
        }
        for (String code : text(rule, "administrators").split(";")) {
            if (code.equals(user)) {
                return true;
            }
        }
        return false;
    }

    /** The dictionaries of the seed plus the people lists, all as {usercode, username}. */
    private JsonObject settings(Company company) {
        JsonObject settings = company.settings.deepCopy();
        JsonArray people = new JsonArray();
        for (JsonElement user : company.users) {
            JsonObject person = new JsonObject();
            person.add("usercode", user.getAsJsonObject().get("usercode"));
            person.add("username", user.getAsJsonObject().get("username"));
            people.add(person);
        }
        for (String key : new String[]{"checkInStaffList", "reportReceiver", "checkInWhitelist", "administrators", "members"}) {
            if (!settings.has(key)) {
                settings.add(key, people.deepCopy());
            }
        }
        return settings;
    }

    private JsonElement saveRule(Company company, String action, JsonObject rule) {
        if (text(rule, "rulesName").isEmpty()) {
            return state(-1, "请填写考勤规则名称");
        }
        JsonObject stored = rule.deepCopy();
        String docCode = text(rule, "docCode");
        JsonObject old = new JsonObject();
        if ("add".equals(action) || docCode.isEmpty()) {
            do {
                docCode = String.format("KQ%04d", nextRuleNo++);
            } while (ruleIndex(company, docCode) >= 0);
            stored.addProperty("docCode", docCode);
            company.rules.add(stored);
        } else {
            int index = ruleIndex(company, docCode);
            if (index < 0) {
                return state(-1, "考勤规则" + docCode + "不存在");
            }
            // Lists sent empty by the app keep the stored ones; the flat period list is made from
            // the rows the app sent (below).
            old = company.rules.get(index);
            for (Map.Entry<String, JsonElement> entry : old.entrySet()) {
                JsonElement value = stored.get(entry.getKey());
                if ("t180212List".equals(entry.getKey())) {
                    continue;
                }
                if (value == null || (value.isJsonArray() && value.getAsJsonArray().size() == 0 && entry.getValue().isJsonArray())) {
                    stored.add(entry.getKey(), entry.getValue().deepCopy());
                }
            }
            company.rules.set(index, stored);
        }
        storePeriods(stored, old, docCode);
        JsonObject reply = state(0, "保存成功");
        reply.addProperty("docCode", docCode);
        return reply;
    }

    /**
     * The app sends each time row's periods inside the row (t180211List[].t180212List) and the flat
     * period list empty. The rule keeps its rows (without those marked "delete", each with its
     * docCode and rowId) and the flat list of their periods, as get180210List serves them; a row
     * sent without periods keeps its stored ones.
     */
    private static void storePeriods(JsonObject rule, JsonObject old, String docCode) {
        int nextRowId = 1;
        for (JsonElement row : array(rule, "t180211List")) {
            nextRowId = Math.max(nextRowId, Integer.parseInt(nonEmpty(text(row.getAsJsonObject(), "rowId"), "0")) + 1);
        }
        JsonArray rows = new JsonArray();
        JsonArray periods = new JsonArray();
        for (JsonElement element : array(rule, "t180211List")) {
            JsonObject row = element.getAsJsonObject();
            if ("delete".equals(text(row, "action"))) {
                continue;
            }
            String rowId = nonEmpty(text(row, "rowId"), String.valueOf(nextRowId++));
            row.addProperty("docCode", docCode);
            row.addProperty("rowId", rowId);
            row.remove("action");
            JsonArray sent = array(row, "t180212List");
            if (!row.has("t180212List")) {
                for (JsonElement period : array(old, "t180212List")) {
                    if (rowId.equals(text(period.getAsJsonObject(), "rowId"))) {
                        sent.add(period);
                    }
                }
            }
            for (JsonElement period : sent) {
                JsonObject interval = period.getAsJsonObject();
                if (!"delete".equals(text(interval, "action"))) {
                    interval.addProperty("docCode", docCode);
                    interval.addProperty("rowId", rowId);
                    interval.addProperty("detailRowId", String.valueOf(periods.size() + 1));
                    interval.remove("action");
                    periods.add(interval);
                }
            }
            row.remove("t180212List");
            rows.add(row);
        }
        rule.add("t180211List", rows);
        rule.add("t180212List", periods);
    }

    private JsonElement deleteRule(Company company, String docCode) {
        int index = ruleIndex(company, docCode);
        if (index < 0) {
            return state(-1, "考勤规则" + docCode + "不存在");
        }
        company.rules.remove(index);
        return state(0, "删除成功");
    }

    private static int ruleIndex(Company company, String docCode) {
        for (int i = 0; i < company.rules.size(); i++) {
            if (text(company.rules.get(i), "docCode").equals(docCode)) {
                return i;
            }
        }
        return -1;
    }

    // --------------------------------------------------------------------------------- personal

    private JsonObject personal(Company company, String user) {
        JsonObject setting = company.personal.get(user);
        if (setting == null) {
            setting = company.defaultPersonal.deepCopy();
            setting.addProperty("userCode", user);
            company.personal.put(user, setting);
        }
        return setting;
    }

    private JsonObject personalReply(Company company, String user) {
        JsonObject reply = personal(company, user).deepCopy();
        JsonArray people = new JsonArray();
        for (JsonElement element : company.users) {
            JsonObject person = new JsonObject();
            person.add("usercode", element.getAsJsonObject().get("usercode"));
            person.add("username", element.getAsJsonObject().get("username"));
            people.add(person);
        }
        reply.add("reportReceiver", people);
        return reply;
    }

    // --------------------------------------------------------------------------------- records

    private JsonElement saveAttendance(Company company, String user, JsonObject body) {
        String type = text(body, "checkinType");
        if (type.isEmpty()) {
            return msg("打卡类型为空");
        }
        JsonObject record = newRecord(company, user, body, LocalDateTime.now(clock));
        if (!type.equals("外出打卡")) {
            // The device that clocks in becomes the user's usual device.
            JsonObject setting = personal(company, user);
            setting.addProperty("equipmentType", text(body, "equipmentType"));
            setting.addProperty("equipmentCode", text(body, "equipmentCode"));
            setting.addProperty("lastAttendanceDate", text(record, "checkindatetimeStr"));
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("describe", type + "成功");
        reply.addProperty("time", timeOf(record));
        reply.addProperty("location", nonEmpty(text(record, "locationTitle"), text(record, "locationDetail")));
        reply.addProperty("checkInTime", record.get("checkInTime").getAsInt());
        return reply;
    }

    private JsonObject newRecord(Company company, String user, JsonObject body, LocalDateTime at) {
        JsonObject record = new JsonObject();
        for (Map.Entry<String, JsonElement> entry : body.entrySet()) {
            record.add(entry.getKey(), entry.getValue().deepCopy());
        }
        String stamp = at.format(DATE_TIME);
        JsonObject rule = ruleOf(company, user);
        record.addProperty("usercode", user);
        record.addProperty("checkInTime", nextCheckInTime++);
        // The app reads checkInDateTime as the time of day and attendanceRequestTime as the date and
        // time the rule asks for; checkindatetimeStr keeps the whole stamp.
        record.addProperty("checkInDateTime", at.format(TIME_OF_DAY));
        record.addProperty("checkindatetimeStr", stamp);
        record.addProperty("attendanceRequestTime", requestTime(rule, text(body, "checkinType"), at));
        record.addProperty("insertTime", stamp);
        record.addProperty("rulesDocCode", nonEmpty(text(body, "rulesDocCode"), rule == null ? "" : text(rule, "docCode")));
        record.addProperty("rulesName", rule == null ? "" : text(rule, "rulesName"));
        record.addProperty("exceptionType", rule == null ? "无规则" : exception(rule, text(body, "checkinType"), at));
        record.addProperty("checkStatus", 0);
        record.addProperty("isSuspectedOfCheckIn", 0);
        record.addProperty("nodeId", "");
        company.records.add(record);
        return record;
    }

    /**
     * The date and time the rule asks for: its first period's start for an on-duty clock-in, its
     * end for an off-duty one; else the clock-in's own stamp.
     */
    private static String requestTime(JsonObject rule, String type, LocalDateTime at) {
        String time = "";
        if (rule != null && rule.has("t180212List") && rule.getAsJsonArray("t180212List").size() > 0) {
            JsonObject interval = rule.getAsJsonArray("t180212List").get(0).getAsJsonObject();
            time = type.contains("上班") ? text(interval, "startWorkingTime")
                    : type.contains("下班") ? text(interval, "endWorkingTime") : "";
        }
        return time.matches("\\d{2}:\\d{2}") ? at.toLocalDate() + " " + time + ":00" : at.format(DATE_TIME);
    }

    /** 迟到 / 早退 against the rule's first period on a working day of the rule, else "". */
    private static String exception(JsonObject rule, String type, LocalDateTime at) {
        LocalTime time = at.toLocalTime();
        if (!rule.has("t180212List") || rule.getAsJsonArray("t180212List").size() == 0
                || !isWorkday(rule, at.toLocalDate())) {
            return "";
        }
        JsonObject interval = rule.getAsJsonArray("t180212List").get(0).getAsJsonObject();
        try {
            if (type.contains("上班") && time.isAfter(LocalTime.parse(text(interval, "startWorkingTime")))) {
                return "迟到";
            }
            if (type.contains("下班") && time.isBefore(LocalTime.parse(text(interval, "endWorkingTime").replace("次日", "")))) {
                return "早退";
            }
        } catch (RuntimeException e) {
            return "";
        }
        return "";
    }

    private JsonElement update(Company company, String user, JsonObject body) {
        String checkInTime = text(body, "checkInTime");
        JsonObject record = null;
        for (JsonObject candidate : company.records) {
            if (text(candidate, "checkInTime").equals(checkInTime)) {
                record = candidate;
            }
        }
        if (record == null) {
            return msg("打卡记录" + checkInTime + "不存在");
        }
        if (!user.equals(text(record, "usercode"))) {
            return msg("只能修改自己的打卡记录");
        }
        boolean renewed = body.has("latitude") || body.has("locationTitle");
        for (Map.Entry<String, JsonElement> entry : body.entrySet()) {
            if (!"checkInTime".equals(entry.getKey())) {
                record.add(entry.getKey(), entry.getValue().deepCopy());
            }
        }
        if (renewed) {
            // An update of the clock-in itself takes the new time.
            LocalDateTime now = LocalDateTime.now(clock);
            record.addProperty("checkInDateTime", now.format(TIME_OF_DAY));
            record.addProperty("checkindatetimeStr", now.format(DATE_TIME));
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("status", 0);
        reply.addProperty("message", renewed ? "更新打卡成功" : "保存成功");
        reply.addProperty("nodeId", text(record, "nodeId"));
        reply.addProperty("describe", "更新" + text(record, "checkinType") + "成功");
        reply.addProperty("time", timeOf(record));
        reply.addProperty("checkintime", record.get("checkInTime").getAsInt());
        reply.addProperty("location", nonEmpty(text(record, "locationTitle"), text(record, "locationDetail")));
        return reply;
    }

    // --------------------------------------------------------------------------------- statistics

    private JsonObject dayReport(Company company, LocalDate day, Set<String> members) {
        Set<String> normal = new LinkedHashSet<>();
        Set<String> late = new LinkedHashSet<>();
        Set<String> early = new LinkedHashSet<>();
        Set<String> out = new LinkedHashSet<>();
        Set<String> any = new LinkedHashSet<>();
        for (JsonObject record : company.records) {
            if (day == null || !day.equals(dayOf(record)) || !members.contains(text(record, "usercode"))) {
                continue;
            }
            String user = text(record, "usercode");
            any.add(user);
            String type = text(record, "checkinType");
            String exception = text(record, "exceptionType");
            if (type.equals("外出打卡")) {
                out.add(user);
            } else if (exception.equals("迟到")) {
                late.add(user);
            } else if (exception.equals("早退")) {
                early.add(user);
            }
        }
        // Those who missed the day or a clock-in whose time has passed, as the month statistic
        // finds them.
        Set<String> missing = new LinkedHashSet<>();
        for (JsonObject row : absences(company, String.valueOf(day), members, LocalDateTime.now(clock))) {
            if (date(text(row, "CheckDate")).equals(day)) {
                missing.add(text(row, "usercode"));
            }
        }
        for (String user : any) {
            if (!late.contains(user) && !early.contains(user) && !missing.contains(user)) {
                normal.add(user);
            }
        }
        any.addAll(missing);
        JsonObject reply = new JsonObject();
        reply.addProperty("normalNum", normal.size());
        reply.addProperty("lateNum", late.size());
        reply.addProperty("leaveEarlyNum", early.size());
        reply.addProperty("missCheckNum", missing.size());
        reply.addProperty("gooutNum", out.size());
        // People: those late, early or missing (all but the normal ones).
        reply.addProperty("abnormalNum", any.size() - normal.size());
        return reply;
    }

    /**
     * One month's figures: of the members asked (persons counted) or of one user (occurrences and
     * days counted).
     */
    private JsonObject monthReport(Company company, String month, String user, Set<String> members) {
        Set<String> late = new LinkedHashSet<>();
        Set<String> early = new LinkedHashSet<>();
        Set<String> absent = new LinkedHashSet<>();
        Set<String> missing = new LinkedHashSet<>();
        Set<String> out = new LinkedHashSet<>();
        Set<LocalDate> days = new LinkedHashSet<>();
        Set<LocalDate> abnormalDays = new LinkedHashSet<>();
        Set<String> people = new LinkedHashSet<>();
        Set<String> abnormalPeople = new LinkedHashSet<>();
        Set<String> abnormalLocation = new LinkedHashSet<>();
        Set<String> madeUp = new LinkedHashSet<>();
        // Overtime minutes and people of working days, days off and holidays. Statutory holidays
        // come from the rule's flag jsSynchronousChineseHolidays, whose dates the stand-in does not
        // hold: no day is a holiday, so holiday overtime counts none.
        int[] overtime = new int[3];
        List<Set<String>> overtimePeople = Arrays.asList(new LinkedHashSet<>(), new LinkedHashSet<>(), new LinkedHashSet<>());
        Set<LocalDate> holidays = Collections.emptySet();
        for (JsonObject record : company.records) {
            LocalDate day = dayOf(record);
            if (day == null || !inMonth(day, month) || !members.contains(text(record, "usercode"))) {
                continue;
            }
            String who = text(record, "usercode");
            days.add(day);
            people.add(who);
            String exception = text(record, "exceptionType");
            if (text(record, "checkinType").equals("外出打卡")) {
                out.add(user == null ? who : text(record, "checkInTime"));
            } else if (exception.equals("迟到")) {
                late.add(user == null ? who : text(record, "checkInTime"));
                abnormalDays.add(day);
                abnormalPeople.add(who);
            } else if (exception.equals("早退")) {
                early.add(user == null ? who : text(record, "checkInTime"));
                abnormalDays.add(day);
                abnormalPeople.add(who);
            }
            JsonObject rule = ruleOf(company, who);
            List<String> codes = statusCodes(company, record);
            if (codes.contains("08")) {
                abnormalLocation.add(user == null ? who : text(record, "checkInTime"));
                abnormalDays.add(day);
                abnormalPeople.add(who);
            }
            if (codes.contains("12")) {
                madeUp.add(user == null ? who : text(record, "checkInTime"));
            }
            int minutes = overtimeMinutes(company, rule, record);
            if (minutes > 0) {
                int kind = holidays.contains(day) ? 2 : isWorkday(rule, day) ? 0 : 1;
                overtime[kind] += minutes;
                overtimePeople.get(kind).add(who);
            }
        }
        for (JsonObject row : absences(company, month, members, LocalDateTime.now(clock))) {
            days.add(date(text(row, "CheckDate")));
            abnormalDays.add(date(text(row, "CheckDate")));
            people.add(text(row, "usercode"));
            abnormalPeople.add(text(row, "usercode"));
            (text(row, "CheckStatus").equals("旷工") ? absent : missing).add(user == null ? text(row, "usercode") : text(row, "CheckDateStr"));
        }
        JsonObject reply = new JsonObject();
        if (user != null) {
            reply.addProperty("FullAttendanceNum", days.size() - abnormalDays.size());
            reply.addProperty("AbnormalNum", abnormalDays.size());
        } else {
            reply.addProperty("FullAttendanceNum", people.size() - abnormalPeople.size());
            reply.addProperty("AbnormalNum", abnormalPeople.size());
        }
        reply.addProperty("LateNum", late.size());
        reply.addProperty("LeaveEarlyNum", early.size());
        reply.addProperty("MinerNum", absent.size());
        reply.addProperty("MissCheckNum", missing.size());
        reply.addProperty("AbnormalLocationNum", abnormalLocation.size());
        reply.addProperty("GOoutNum", out.size());
        reply.addProperty("FieldPersonnelNum", out.size());
        reply.addProperty("WorkingOvertimeMinute", overtime[0]);
        reply.addProperty("RestOvertimeMinute", overtime[1]);
        reply.addProperty("HolidayOvertimeMinute", overtime[2]);
        reply.addProperty("WorkingOvertimeNum", overtimePeople.get(0).size());
        reply.addProperty("RestOvertimeNum", overtimePeople.get(1).size());
        reply.addProperty("HolidayOvertimeNum", overtimePeople.get(2).size());
        reply.addProperty("PunchMakeUp", madeUp.size());
        return reply;
    }

    /**
     * Whether a clock-in is out of its rule's places: neither on a Wi-Fi of the rule nor within the
     * range of a place of it. A rule without places or Wi-Fi, or a clock-in without a position or
     * Wi-Fi, has nothing to judge.
     */
    private static boolean outOfPlace(JsonObject rule, JsonObject record) {
        String mac = text(record, "wifiMac");
        if (rule == null || (array(rule, "t180213List").size() == 0 && array(rule, "t180214List").size() == 0)
                || (text(record, "latitude").isEmpty() && mac.isEmpty())) {
            return false;
        }
        for (JsonElement wifi : array(rule, "t180214List")) {
            if (!mac.isEmpty() && mac.equalsIgnoreCase(text(wifi.getAsJsonObject(), "wifiBSSID"))) {
                return false;
            }
        }
        for (JsonElement element : array(rule, "t180213List")) {
            JsonObject place = element.getAsJsonObject();
            try {
                double lat1 = Math.toRadians(Double.parseDouble(text(place, "latitude")));
                double lat2 = Math.toRadians(Double.parseDouble(text(record, "latitude")));
                double dLng = Math.toRadians(Double.parseDouble(text(record, "longitude")) - Double.parseDouble(text(place, "longitude")));
                double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
                if (2 * 6371000 * Math.asin(Math.sqrt(h)) <= Double.parseDouble(text(place, "checkInRangeMetre"))) {
                    return false;
                }
            } catch (NumberFormatException e) {
                // A place or position without coordinates matches none.
            }
        }
        return true;
    }

    /**
     * The overtime minutes of an off-duty clock-in: on a working day of its rule those after the
     * rule's off time, on another day those since the day's on-duty clock-in. Only a rule whose
     * overtime goes by the clock-ins (overtimeTypeId 2, 以打卡为准) has any: the others go by
     * approvals, which the stand-in does not hold.
     */
    private static int overtimeMinutes(Company company, JsonObject rule, JsonObject record) {
        JsonArray periods = rule == null ? new JsonArray() : array(rule, "t180212List");
        LocalDate day = dayOf(record);
        if (periods.size() == 0 || !text(record, "checkinType").contains("下班") || !text(rule, "overtimeTypeId").equals("2")) {
            return 0;
        }
        try {
            LocalTime time = LocalTime.parse(text(record, "checkInDateTime"));
            if (isWorkday(rule, day)) {
                LocalTime end = LocalTime.parse(text(periods.get(0).getAsJsonObject(), "endWorkingTime"));
                return (int) Math.max(0, Duration.between(end, time).toMinutes());
            }
            for (JsonObject onDuty : company.records) {
                if (text(onDuty, "usercode").equals(text(record, "usercode")) && day.equals(dayOf(onDuty))
                        && text(onDuty, "checkinType").contains("上班")) {
                    return (int) Math.max(0, Duration.between(LocalTime.parse(text(onDuty, "checkInDateTime")), time).toMinutes());
                }
            }
        } catch (RuntimeException e) {
            // An off time on the next day (次日) gives none.
        }
        return 0;
    }

    /**
     * The users a team statistic counts: the members of the rule asked for (docCode), of the
     * departments asked for (cccodeList, codes joined by ";") when any are.
     */
    private Set<String> members(Company company, Map<String, String> params) {
        Set<String> members = new LinkedHashSet<>();
        List<String> departments = Arrays.asList(nonEmpty(params.get("cccodeList"), "").split(";"));
        for (JsonElement element : company.users) {
            String who = text(element.getAsJsonObject(), "usercode");
            if (text(ruleOf(company, who), "docCode").equals(nonEmpty(params.get("docCode"), ""))
                    && (departments.contains("") || departments.contains(text(element.getAsJsonObject(), "cccode")))) {
                members.add(who);
            }
        }
        return members;
    }

    /** Whether the day is a working day of the rule's rows (dutyDays "1" Monday ... "7" Sunday). */
    private static boolean isWorkday(JsonObject rule, LocalDate day) {
        for (JsonElement row : rule == null ? new JsonArray() : array(rule, "t180211List")) {
            if (Arrays.asList(text(row.getAsJsonObject(), "dutyDays").split(";")).contains(String.valueOf(day.getDayOfWeek().getValue()))) {
                return true;
            }
        }
        return false;
    }

    /**
     * The user's days of the month with a late or early clock-in, or absent or missing one as the
     * month statistic counts them (CheckStatus 0).
     */
    private JsonArray dayStates(Company company, String month, String user) {
        Set<LocalDate> days = new LinkedHashSet<>();
        for (JsonObject record : company.records) {
            LocalDate day = dayOf(record);
            if (day != null && inMonth(day, month) && user.equals(text(record, "usercode"))
                    && !text(record, "exceptionType").isEmpty() && !text(record, "exceptionType").equals("无规则")) {
                days.add(day);
            }
        }
        for (JsonObject row : absences(company, month, Collections.singleton(user), LocalDateTime.now(clock))) {
            days.add(date(text(row, "CheckDate")));
        }
        JsonArray list = new JsonArray();
        for (LocalDate day : days) {
            JsonObject state = new JsonObject();
            state.addProperty("CheckDate", day.toString());
            state.addProperty("CheckStatus", 0);
            list.add(state);
        }
        return list;
    }

    /**
     * The clock-ins of a day, or of the date's month, as statistic detail rows (of the members asked,
     * outdoor only or all) whose status code is among the tags asked ("03;04", as the app sends them;
     * none asked: all).
     */
    private JsonArray detailList(Company company, String date, boolean wholeMonth, Set<String> members, String tags,
                                 boolean outdoorOnly) {
        JsonArray list = new JsonArray();
        LocalDate day = date(date);
        List<String> asked = new ArrayList<>();
        for (String tag : nonEmpty(tags, "").split(";")) {
            if (!tag.trim().isEmpty()) {
                asked.add(tag.trim());
            }
        }
        for (JsonObject record : company.records) {
            LocalDate of = dayOf(record);
            if (day == null || of == null || !(wholeMonth ? inMonth(of, date) : day.equals(of))) {
                continue;
            }
            String who = text(record, "usercode");
            if (!members.contains(who)) {
                continue;
            }
            boolean outdoor = text(record, "checkinType").equals("外出打卡");
            if (outdoorOnly && !outdoor) {
                continue;
            }
            if (!asked.isEmpty() && Collections.disjoint(asked, statusCodes(company, record))) {
                continue;
            }
            JsonObject person = userOf(company, who);
            JsonObject row = new JsonObject();
            row.addProperty("usercode", who);
            row.addProperty("username", text(person, "username"));
            row.addProperty("cccode", text(person, "cccode"));
            row.addProperty("ccname", text(person, "ccname"));
            row.addProperty("CheckDate", text(record, "checkindatetimeStr"));
            row.addProperty("CheckDateStr", of + " " + timeOf(record));
            row.addProperty("CheckStatus", nonEmpty(text(record, "exceptionType"), "正常"));
            row.addProperty("ActionTag", outdoor ? 3 : 1);
            list.add(row);
        }
        if (!outdoorOnly) {
            // A day's list has its absences as the day statistic counts them: all as 缺卡.
            for (JsonObject row : absences(company, date, members, LocalDateTime.now(clock))) {
                if ((wholeMonth || date(text(row, "CheckDate")).equals(day))
                        && (asked.isEmpty() || asked.contains(wholeMonth && text(row, "CheckStatus").equals("旷工") ? "07" : "05"))) {
                    if (!wholeMonth) {
                        row.addProperty("CheckStatus", "缺卡");
                    }
                    list.add(row);
                }
            }
        }
        return list;
    }

    /**
     * The 旷工 (a working day of the user's rule without a clock-in) and 缺卡 (its on-duty or
     * off-duty clock-in missing) of the month's days, whose time by the rule is before until, of
     * the members asked, as statistic detail rows. A day with an outdoor clock-in only is neither.
     */
    private List<JsonObject> absences(Company company, String month, Set<String> members, LocalDateTime until) {
        List<JsonObject> rows = new ArrayList<>();
        String[] parts = nonEmpty(month, "").trim().split("-");
        LocalDate first = parts.length < 2 ? null : date(parts[0] + "-" + parts[1] + "-1");
        for (JsonElement element : first == null ? new JsonArray() : company.users) {
            JsonObject person = element.getAsJsonObject();
            String who = text(person, "usercode");
            JsonObject rule = ruleOf(company, who);
            if (!members.contains(who) || rule == null) {
                continue;
            }
            for (LocalDate day = first; day.getMonth() == first.getMonth() && !day.isAfter(until.toLocalDate()); day = day.plusDays(1)) {
                boolean on = false;
                boolean off = false;
                boolean out = false;
                for (JsonObject record : company.records) {
                    if (who.equals(text(record, "usercode")) && day.equals(dayOf(record))) {
                        String type = text(record, "checkinType");
                        out |= type.equals("外出打卡");
                        on |= type.contains("上班");
                        off |= type.contains("下班");
                    }
                }
                if (!isWorkday(rule, day) || (out && !on && !off)) {
                    continue;
                }
                // "" is the day missed, else the clock-in missed.
                for (String missed : !on && !off ? new String[]{""} : new String[]{on ? null : "上班打卡", off ? null : "下班打卡"}) {
                    if (missed != null && LocalDateTime.parse(requestTime(rule, nonEmpty(missed, "上班打卡"), day.atStartOfDay()),
                            DATE_TIME).isBefore(until)) {
                        JsonObject row = new JsonObject();
                        row.addProperty("usercode", who);
                        row.addProperty("username", text(person, "username"));
                        row.addProperty("cccode", text(person, "cccode"));
                        row.addProperty("ccname", text(person, "ccname"));
                        row.addProperty("CheckDate", day.toString());
                        row.addProperty("CheckDateStr", (day + " " + missed).trim());
                        row.addProperty("CheckStatus", missed.isEmpty() ? "旷工" : "缺卡");
                        row.addProperty("ActionTag", 1);
                        rows.add(row);
                    }
                }
            }
        }
        return rows;
    }

    /**
     * The app's filter codes of a record: 01 正常, 03 迟到, 04 早退; an outdoor one is 06 外出 and 13 外勤;
     * besides, 08 地点异常, 09 / 10 overtime on a working day / a day off and 12 打卡补卡, as the month
     * statistic counts them.
     */
    private List<String> statusCodes(Company company, JsonObject record) {
        boolean outdoor = text(record, "checkinType").equals("外出打卡");
        String exception = text(record, "exceptionType");
        List<String> codes = new ArrayList<>(outdoor ? Arrays.asList("06", "13")
                : Collections.singletonList(exception.equals("迟到") ? "03" : exception.equals("早退") ? "04" : "01"));
        JsonObject rule = ruleOf(company, text(record, "usercode"));
        if (!outdoor && outOfPlace(rule, record)) {
            codes.add("08");
        }
        if (overtimeMinutes(company, rule, record) > 0) {
            codes.add(isWorkday(rule, dayOf(record)) ? "09" : "10");
        }
        // A made-up punch is stored after the time it stands for.
        if (text(record, "insertTime").compareTo(text(record, "checkindatetimeStr")) > 0) {
            codes.add("12");
        }
        return codes;
    }

    private static JsonObject userOf(Company company, String code) {
        for (JsonElement user : company.users) {
            if (text(user.getAsJsonObject(), "usercode").equals(code)) {
                return user.getAsJsonObject();
            }
        }
        return new JsonObject();
    }

    // --------------------------------------------------------------------------------- helpers

    private String userCode(StubState.Session session) {
        JsonElement code = session.membership.user.get("usercode");
        return code == null || code.isJsonNull() ? "" : code.getAsString();
    }

    private StubState.Session session(HttpExchange exchange) {
        return server.session(exchange, new HashMap<>());
    }

    /** "2025-3-5", "2025-03-05" or "2025-03-05 08:00:00" as a date; null if it is none. */
    static LocalDate date(String text) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        String[] parts = text.trim().split(" ")[0].split("-");
        if (parts.length < 3) {
            return null;
        }
        try {
            return LocalDate.of(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Whether the day is in the month given as "2025-3", "2025-03" or "2025-03-01". */
    static boolean inMonth(LocalDate day, String month) {
        if (month == null) {
            return false;
        }
        String[] parts = month.trim().split("-");
        if (parts.length < 2) {
            return false;
        }
        try {
            return day.getYear() == Integer.parseInt(parts[0]) && day.getMonthValue() == Integer.parseInt(parts[1]);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static LocalDate dayOf(JsonObject record) {
        return date(text(record, "checkindatetimeStr"));
    }

    private static String timeOf(JsonObject record) {
        try {
            return LocalTime.parse(text(record, "checkInDateTime"), TIME_OF_DAY).format(TIME);
        } catch (RuntimeException e) {
            return "";
        }
    }

    private static JsonArray array(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value != null && value.isJsonArray() ? value.getAsJsonArray().deepCopy() : new JsonArray();
    }

    private static JsonObject object(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value != null && value.isJsonObject() ? value.getAsJsonObject().deepCopy() : new JsonObject();
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object == null ? null : object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static String nonEmpty(String value, String fallback) {
        return value == null || value.isEmpty() ? fallback : value;
    }

    private static JsonObject msg(String text) {
        JsonObject reply = new JsonObject();
        reply.addProperty("msg", text);
        return reply;
    }

    private static JsonObject state(int state, String text) {
        JsonObject reply = new JsonObject();
        reply.addProperty("state", state);
        reply.addProperty("msg", text);
        return reply;
    }

    private static Map<String, String> parse(String query) {
        Map<String, String> params = new HashMap<>();
        if (query == null || query.isEmpty()) {
            return params;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            try {
                if (eq < 0) {
                    params.put(URLDecoder.decode(pair, "UTF-8"), "");
                } else {
                    params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            } catch (IOException e) {
                throw new IllegalArgumentException(e);
            }
        }
        return params;
    }


}
