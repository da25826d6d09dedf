// Part of the StudyWS stand-in (see StudyWsServer): the catalogue: boards, classes, subjects, books, search.
package studyws;

import java.util.Map;

class CatalogueMethods {

    private final Store store;

    CatalogueMethods(Store store) {
        this.store = store;
    }

    void register(Map<String, StudyWsServer.Method> methods) {
    }
}
