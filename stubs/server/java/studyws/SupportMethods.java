// Part of the StudyWS stand-in (see StudyWsServer): customer-support methods.
package studyws;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class SupportMethods {

    private final Store store;

    SupportMethods(Store store) {
        this.store = store;
    }

    void register(Map<String, StudyWsServer.Method> methods) {
        methods.put("Reason_List", p -> store.table("reasons"));
        methods.put("CustomerSupport", p -> {
            Map<String, String> query = new LinkedHashMap<String, String>();
            query.put("method", "CustomerSupport");
            query.putAll(p);
            store.requests.add(query);
            return "1";
        });
    }
}
