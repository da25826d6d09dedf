// Part of the StudyWS stand-in (see StudyWsServer): packages: owned books, transactions, vouchers.
package studyws;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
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
                Map<String, String> row = store.book(pack.get("book_id"));
                row.putAll(pack);
                rows.addAll(AccountMethods.rows(row, PACKAGE_COLUMNS));
            }
            return rows.isEmpty() ? StudyWsServer.EMPTY_DIFFGRAM : rows;
        });
        // The books a student owns, of one class and subject when those are given.
        methods.put("mybooklist", p -> {
            List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
            for (Map<String, String> pack : store.packages) {
                Map<String, String> book = store.book(pack.get("book_id"));
                if (pack.get("studentid").equals(p.get("studentid"))
                        && (p.get("classID") == null || p.get("classID").equals(book.get("class_id")))
                        && (p.get("Subject_ID") == null || p.get("Subject_ID").equals(book.get("subject_id")))) {
                    rows.add(Collections.singletonMap("Book_ID", book.get("id")));
                }
            }
            return rows;
        });
    }
}
