// Part of the StudyWS stand-in (see StudyWsServer): vouchers: redeeming a code and asking for one.
package studyws;

import java.util.Map;

class VoucherMethods {

    private final Store store;

    VoucherMethods(Store store) {
        this.store = store;
    }

    void register(Map<String, StudyWsServer.Method> methods) {
    }
}
