// Part of the StudyWS stand-in (see StudyWsServer): packages: owned books, transactions, vouchers.
package studyws;

import java.util.Map;

class PackageMethods {

    private final Store store;

    PackageMethods(Store store) {
        this.store = store;
    }

    void register(Map<String, StudyWsServer.Method> methods) {
    }
}
