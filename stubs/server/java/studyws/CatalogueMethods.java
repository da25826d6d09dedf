// Part of the StudyWS stand-in (see StudyWsServer): the catalogue: boards, classes, subjects, books, search.
package studyws;

import java.util.List;
import java.util.Map;

class CatalogueMethods {

    private final Store store;

    CatalogueMethods(Store store) {
        this.store = store;
    }

    void register(Map<String, StudyWsServer.Method> methods) {
        methods.put("Select_board", p -> {
            List<Map<String, String>> boards = store.table("boards");
            return boards.isEmpty() ? StudyWsServer.EMPTY_DIFFGRAM : boards;
        });
    }
}
