// Part of the StudyWS stand-in (see StudyWsServer): packages: owned books, transactions, vouchers.
package studyws;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class PackageMethods {

    /** The columns of a my_pack_trans row: the package with its book's names and ids. */
    static final List<String> PACKAGE_COLUMNS = Arrays.asList("InvoiceNo", "Created_Date", "PaymentsMode", "Status",
            "Cost", "class_name", "subject_name", "book_name", "book_id", "board_id", "Exp_Date");

    private final Store store;

    PackageMethods(Store store) {
        this.store = store;
    }

    void register(Map<String, StudyWsServer.Method> methods) {
        methods.put("my_pack_trans", p -> {
            List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
            for (Map<String, String> pack : store.packages) {
                if (!pack.get("studentid").equals(p.get("studentid"))) continue;
                Map<String, String> book = Store.find(table("books"), "id", pack.get("book_id"));
                Map<String, String> row = new LinkedHashMap<String, String>(pack);
                row.put("book_name", book.get("book_name"));
                row.put("board_id", book.get("board_id"));
                row.put("class_name", Store.find(table("classes"), "id", book.get("class_id")).get("class_name"));
                row.put("subject_name", Store.find(table("subjects"), "id", book.get("subject_id")).get("subject_name"));
                rows.addAll(AccountMethods.rows(row, PACKAGE_COLUMNS));
            }
            return rows.isEmpty() ? StudyWsServer.EMPTY_DIFFGRAM : rows;
        });
    }

    private List<Map<String, String>> table(String name) {
        try {
            return store.table(name);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
