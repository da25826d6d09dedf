// Part of the StudyWS stand-in (see StudyWsServer): the profile and password methods.
package studyws;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

class ProfileMethods {

    /** The columns of a user row as ViewProfile gives them. */
    static final List<String> PROFILE_COLUMNS = Arrays.asList("id", "login_name", "password", "email", "createdOn",
            "contact_no", "category_id", "state", "city", "schoolname", "active", "gender", "fname", "lname",
            "pincode", "address");

    private final Store store;

    ProfileMethods(Store store) {
        this.store = store;
    }

    void register(Map<String, StudyWsServer.Method> methods) {
        methods.put("ViewProfile", p -> {
            Map<String, String> user = Store.find(store.users, "login_name", p.get("login_name"));
            return user == null ? StudyWsServer.EMPTY_DIFFGRAM : AccountMethods.rows(user, PROFILE_COLUMNS);
        });
        methods.put("UpdateProfile", p -> {
            Map<String, String> user = Store.find(store.users, "login_name", p.get("login_name"));
            if (user == null) return "0";
            user.put("fname", p.get("firstname"));
            user.put("lname", p.get("lastname"));
            user.put("address", p.get("address"));
            user.put("gender", p.get("sex"));
            user.put("contact_no", p.get("mobile"));
            user.put("pincode", p.get("pincode"));
            user.put("city", p.get("city"));
            user.put("state", p.get("state"));
            user.put("schoolname", p.get("school_name"));
            return "1";
        });
        methods.put("ChangePassword", p -> {
            Map<String, String> user = Store.find(store.users, "login_name", p.get("username"));
            if (user == null || !user.get("password").equals(p.get("oldPassword"))) return "0";
            if (p.get("newpassword").equals(p.get("oldPassword"))) return "2";
            user.put("password", p.get("newpassword"));
            return "1";
        });
    }
}
