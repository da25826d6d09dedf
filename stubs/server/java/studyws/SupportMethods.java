// Part of the StudyWS stand-in (see StudyWsServer): customer-support methods.
package studyws;

import java.util.Map;

class SupportMethods {

    private final Store store;

    SupportMethods(Store store) {
        this.store = store;
    }

    void register(Map<String, StudyWsServer.Method> methods) {
        methods.put("Reason_List", p -> store.table("reasons"));
        methods.put("CustomerSupport", p -> store.record("CustomerSupport", p));
    }
}
