// Part of the StudyWS stand-in (see StudyWsServer): the catalogue: boards, classes, subjects, books, search.
package studyws;

import java.util.ArrayList;
import java.util.Arrays;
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
        // The classes of a board, or of every board when no Board_id is sent (the search filter).
        methods.put("ClassBoardWithId", p -> rows("classes", "board_id", p.get("Board_id"), null, null,
                "id", "class_name"));
        methods.put("SubjectBoard", p -> rows("subjects", "class_id", p.get("classid"), "board_id", p.get("boardid"),
                "id", "subject_name", "createdOn"));
        methods.put("BookBoard", p -> rows("books", "class_id", p.get("class_id"), "subject_id", p.get("subject_id"),
                "id", "book_name", "book_price"));
    }

    /**
     * The given columns of the table's rows whose two columns hold the values (a null value matches
     * any row); an empty diffgram when none does.
     */
    private Object rows(String table, String column1, String value1, String column2, String value2,
            String... columns) {
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        for (Map<String, String> row : store.table(table)) {
            if ((value1 == null || value1.equals(row.get(column1)))
                    && (value2 == null || value2.equals(row.get(column2)))) {
                rows.addAll(AccountMethods.rows(row, Arrays.asList(columns)));
            }
        }
        return rows.isEmpty() ? StudyWsServer.EMPTY_DIFFGRAM : rows;
    }
}
