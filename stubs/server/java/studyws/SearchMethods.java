// Part of the StudyWS stand-in (see StudyWsServer): book search.
package studyws;

import java.util.Map;

class SearchMethods {

    private final Store store;

    SearchMethods(Store store) {
        this.store = store;
    }

    void register(Map<String, StudyWsServer.Method> methods) {
    }
}
