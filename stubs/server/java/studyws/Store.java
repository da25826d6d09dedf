// Part of the StudyWS stand-in (see StudyWsServer): its data. Catalogue tables are read from
// tab-separated files (first line: column names); users, OTPs, packages and requests live in memory.
package studyws;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class Store {

    private final File data;
    private final Random random = new Random();

    /** Users, seeded from users.tsv, then changed by the web methods. */
    public final List<Map<String, String>> users;

    /** Packages users own, seeded from packages.tsv, then added by redeemed vouchers. */
    public final List<Map<String, String>> packages;

    /** Support queries, voucher requests and trouble reports received, newest last. */
    public final List<Map<String, String>> requests = new ArrayList<Map<String, String>>();

    /** The SMS gateway's outbox: the last OTP sent to each mobile number. */
    public final Map<String, String> sentOtps = new HashMap<String, String>();

    public Store(File data) {
        this.data = data;
        users = table("users");
        packages = table("packages");
    }

    /** The rows of data/<name>.tsv, each a map from column name to value. */
    public List<Map<String, String>> table(String name) {
        List<String> lines;
        try {
            lines = Files.readAllLines(new File(data, name + ".tsv").toPath(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        String[] columns = null;
        for (String line : lines) {
            if (line.isEmpty() || line.startsWith("#")) continue;
            String[] cells = line.split("\t", -1);
            if (columns == null) {
                columns = cells;
                continue;
            }
            Map<String, String> row = new LinkedHashMap<String, String>();
            for (int i = 0; i < columns.length; i++) row.put(columns[i], i < cells.length ? cells[i] : "");
            rows.add(row);
        }
        return rows;
    }

    /** The first row whose column has the value (ignoring case), or null. */
    public static Map<String, String> find(List<Map<String, String>> rows, String column, String value) {
        for (Map<String, String> row : rows) {
            if (value != null && value.trim().equalsIgnoreCase(row.get(column))) return row;
        }
        return null;
    }

    /** A book's row with its class_name and subject_name added, or null. */
    public Map<String, String> book(String id) {
        Map<String, String> book = find(table("books"), "id", id);
        if (book == null) return null;
        book.put("class_name", find(table("classes"), "id", book.get("class_id")).get("class_name"));
        book.put("subject_name", find(table("subjects"), "id", book.get("subject_id")).get("subject_name"));
        return book;
    }

    /** Records a support query, voucher request or trouble report: the method's name and its parameters. */
    public String record(String method, Map<String, String> params) {
        Map<String, String> request = new LinkedHashMap<String, String>();
        request.put("method", method);
        request.putAll(params);
        requests.add(request);
        return "1";
    }

    /** The student's package of the book, or null. */
    public Map<String, String> pack(String studentId, String bookId) {
        for (Map<String, String> pack : packages) {
            if (pack.get("studentid").equals(studentId) && pack.get("book_id").equals(bookId)) return pack;
        }
        return null;
    }

    /** The content items of a book (content.tsv). */
    public List<Map<String, String>> content(String bookId) {
        List<Map<String, String>> items = new ArrayList<Map<String, String>>();
        for (Map<String, String> item : table("content")) {
            if (item.get("book_id").equals(bookId)) items.add(item);
        }
        return items;
    }

    /** A user found by login name, e-mail or mobile number. */
    public Map<String, String> user(String name) {
        for (String column : new String[]{"login_name", "email", "contact_no"}) {
            Map<String, String> user = find(users, column, name);
            if (user != null) return user;
        }
        return null;
    }

    /** Adds a user with the next free id. */
    public Map<String, String> addUser(Map<String, String> user) {
        int id = 100;
        for (Map<String, String> other : users) id = Math.max(id, Integer.parseInt(other.get("id")));
        user.put("id", String.valueOf(id + 1));
        user.put("createdOn", new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new java.util.Date()));
        users.add(user);
        return user;
    }

    /** Makes an OTP of the given length and "sends" it by SMS: the log stands in for the gateway. */
    public String sendOtp(String mobile, int digits) {
        String otp = String.valueOf((int) Math.pow(10, digits - 1) + random.nextInt(9 * (int) Math.pow(10, digits - 1)));
        sentOtps.put(mobile, otp);
        log("SMS from VK-GBPIND to " + mobile + ": " + otp + " is your OTP for Student.");
        return otp;
    }

    /** Takes the OTP sent to the mobile if it matches, so it works once. */
    public boolean useOtp(String mobile, String otp) {
        if (otp == null || !otp.equals(sentOtps.get(mobile))) return false;
        sentOtps.remove(mobile);
        return true;
    }

    public static void log(String line) {
        System.out.println("[StudyWS] " + line);
    }
}
