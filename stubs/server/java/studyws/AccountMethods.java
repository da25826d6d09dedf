// Part of the StudyWS stand-in (see StudyWsServer): sign-in (also with Google or Facebook), sign-up,
// password and sign-in trouble methods.
package studyws;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

class AccountMethods {

    /** The columns of a user row, as userDetailswithID gives them. */
    static final List<String> USER_COLUMNS = Arrays.asList("id", "login_name", "password", "email", "createdOn",
            "contact_no", "category_id", "state", "city", "schoolname", "active");

    private final Store store;

    AccountMethods(Store store) {
        this.store = store;
    }

    /**
     * Maps each StudyWS method name to a handler of the request's parameters by name. A handler
     * answers either with a result code as a plain string or with rows (see rows), and with
     * StudyWsServer.EMPTY_DIFFGRAM where no user matches.
     */
    void register(Map<String, StudyWsServer.Method> methods) {
        // Only whether store.user finds the e-mail matters: "1" if it does, "2" if not, and no
        // password is checked.
        methods.put("EmailLogin", p -> store.user(p.get("Email")) != null ? "1" : "2");
        methods.put("MobileLogin", p -> {
            // The OTP goes out before the lookup, so an unknown number is sent one too and still
            // gets "2".
            store.sendOtp(p.get("Mobile"), 6);
            return Store.find(store.users, "contact_no", p.get("Mobile")) != null ? "1" : "2";
        });
        methods.put("loginNew", this::loginNew);
        methods.put("userDetailswithID", p -> {
            Map<String, String> user = Store.find(store.users, "id", p.get("id"));
            return user == null ? StudyWsServer.EMPTY_DIFFGRAM : rows(user, USER_COLUMNS);
        });
        methods.put("CheckStatus", p -> {
            Map<String, String> user = Store.find(store.users, "login_name", p.get("login_name"));
            // Only an all_access value of exactly "true" gives "true"; an unknown login_name gives
            // "false".
            return user != null && "true".equals(user.get("all_access")) ? "true" : "false";
        });
        methods.put("registrationNew", p -> {
            // The e-mail is checked before the number, so a sign-up repeating both gets "-2". No
            // user is made here: validateOtp makes it.
            if (Store.find(store.users, "email", p.get("email")) != null) return "-2";
            if (store.user(p.get("contact_no")) != null) return "-1";
            store.sendOtp(p.get("contact_no"), 4);
            return "1";
        });
        methods.put("validateOtp", p -> {
            // A wrong OTP gives "-1" and nothing is stored. The user is built from this call's own
            // parameters, so the client must send the sign-up fields again with the otp.
            if (!store.useOtp(p.get("contact_no"), p.get("otp"))) return "-1";
            store.addUser(newUser(p));
            Store.log("mail to " + p.get("email") + ": welcome, your account " + p.get("loginname") + " is ready");
            return "1";
        });
        methods.put("forgetPasswordNew", p -> {
            // Type "2" searches contact_no and any other type searches email. An unknown value
            // gives "3", and the password is only logged, never returned.
            Map<String, String> user = Store.find(store.users, p.get("type").equals("2") ? "contact_no" : "email", p.get("input"));
            if (user == null) return "3";
            Store.log("mail to " + user.get("email") + ": your password is " + user.get("password"));
            return "1";
        });
        methods.put("SocialLogin", this::socialLogin);
        methods.put("login", p -> {
            Map<String, String> user = store.user(p.get("username"));
            // The same user as the other sign-ins, but a failure gives no rows instead of a code.
            if (user == null || !user.get("password").equals(p.get("password"))) return StudyWsServer.EMPTY_DIFFGRAM;
            return rows(user, USER_COLUMNS);
        });
        methods.put("registration", p -> {
            // Unlike registrationNew, this checks login_name rather than contact_no, sends no OTP,
            // stores the user at once with state and city "0", and answers "2" for a taken e-mail
            // and "3" for a taken login name.
            if (Store.find(store.users, "email", p.get("email")) != null) return "2";
            if (Store.find(store.users, "login_name", p.get("loginname")) != null) return "3";
            Map<String, String> user = newUser(p);
            user.put("state", "0");
            user.put("city", "0");
            store.addUser(user);
            return "1";
        });
        // The answer is whatever store.record returns for the recorded parameters.
        methods.put("Troubleinlogin", p -> store.record("Troubleinlogin", p));
    }

    /**
     * "1#id" for the user with the e-mail Google or Facebook gave, or "2#id" for a user made from
     * it (with a password nobody is told); "0" without an e-mail.
     */
    private Object socialLogin(Map<String, String> p) {
        String email = p.get("Email");
        if (email == null || email.isEmpty()) return "0";
        Map<String, String> user = Store.find(store.users, "email", email);
        if (user != null) return "1#" + user.get("id");
        user = new LinkedHashMap<String, String>();
        user.put("login_name", email);
        // The first 8 characters of a random UUID, which is never sent back to the caller.
        user.put("password", UUID.randomUUID().toString().substring(0, 8));
        user.put("email", email);
        user.put("fname", p.get("fname"));
        user.put("lname", p.get("lname"));
        user.put("active", "1");
        store.addUser(user);
        // The id read here is whatever store.addUser left in this map.
        return "2#" + user.get("id");
    }

    /** A user id for the right password, or for the OTP just sent to a mobile number. */
    private Object loginNew(Map<String, String> p) {
        String username = p.get("username"), password = p.get("password");
        Map<String, String> user = store.user(username);
        // The OTP is checked before the password, so a current OTP for the username signs in
        // whatever the stored password is. With no such user, one is made with the number as login
        // name and contact_no and the OTP as password.
        if (store.useOtp(username, password)) {
            if (user == null) {
                user = new LinkedHashMap<String, String>();
                user.put("login_name", username);
                user.put("password", password);
                user.put("contact_no", username);
                user.put("active", "1");
                store.addUser(user);
            }
            return user.get("id");
        }
        // "-1" covers both an unknown user and a wrong password, and "-2" a right password on a
        // user whose active is not "1".
        if (user == null || !user.get("password").equals(password)) return "-1";
        return "1".equals(user.get("active")) ? user.get("id") : "-2";
    }

    /** An active user from the sign-up form's parameters. */
    private static Map<String, String> newUser(Map<String, String> p) {
        Map<String, String> user = new LinkedHashMap<String, String>();
        user.put("login_name", p.get("loginname"));
        user.put("fname", p.get("fname"));
        user.put("password", p.get("password"));
        user.put("email", p.get("email"));
        user.put("contact_no", p.get("contact_no"));
        user.put("schoolname", p.get("school_name"));
        user.put("category_id", p.get("category"));
        user.put("active", "1");
        return user;
    }

    /** One row holding the row's non-empty values of the columns. */
    static List<Map<String, String>> rows(Map<String, String> row, List<String> columns) {
        // Null and empty values are left out, so the client sees those columns as absent. For
        // example, state "0" and city "" keep state and drop city.
        Map<String, String> out = new LinkedHashMap<String, String>();
        for (String column : columns) {
            String value = row.get(column);
            if (value != null && !value.isEmpty()) out.put(column, value);
        }
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        rows.add(out);
        return rows;
    }
}
