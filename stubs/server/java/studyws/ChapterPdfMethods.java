// Part of the StudyWS stand-in (see StudyWsServer): the chapter PDFs of lesson plans, worksheets, question banks and solutions.
package studyws;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

class ChapterPdfMethods {

    /** The columns of a SearchBook row. */
    static final List<String> SEARCH_COLUMNS = Arrays.asList("id", "book_name", "class_id", "class_name",
            "subject_name", "Subject_id", "book_price");

    private final Store store;

    ChapterPdfMethods(Store store) {
        this.store = store;
    }

    void register(Map<String, StudyWsServer.Method> methods) {
        // Books whose name contains the typed text; flag 1 narrows to the classes in class_id, 3 to
        // the boards in board_id, 4 to both (each a comma-separated id list).
        methods.put("SearchBook", p -> {
            String name = p.get("bookname").trim().toLowerCase();
            String flag = p.get("flag");
            List<String> classes = Arrays.asList(p.get("class_id").split(","));
            List<String> boards = Arrays.asList(p.get("board_id").split(","));
            List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
            for (Map<String, String> book : store.table("books")) {
                if (!book.get("book_name").toLowerCase().contains(name)) continue;
                if ((flag.equals("1") || flag.equals("4")) && !classes.contains(book.get("class_id"))) continue;
                if ((flag.equals("3") || flag.equals("4")) && !boards.contains(book.get("board_id"))) continue;
                Map<String, String> row = store.book(book.get("id"));
                row.put("Subject_id", row.get("subject_id"));
                rows.addAll(AccountMethods.rows(row, SEARCH_COLUMNS));
            }
            return rows.isEmpty() ? StudyWsServer.EMPTY_DIFFGRAM : rows;
        });
    }
}
