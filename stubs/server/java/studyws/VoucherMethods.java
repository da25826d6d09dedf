// Part of the StudyWS stand-in (see StudyWsServer): vouchers: redeeming a code and asking for one.
package studyws;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

class VoucherMethods {

    private final Store store;

    /** Voucher codes already redeemed: a code works once. */
    private final Set<String> used = new HashSet<String>();

    VoucherMethods(Store store) {
        this.store = store;
    }

    void register(Map<String, StudyWsServer.Method> methods) {
        methods.put("subscribeIsbn", p -> subscribe(p.get("User_ID"), p.get("txtVoucherCode")));
        methods.put("RequestForVoucher", p -> store.record("RequestForVoucher", p));
    }

    /**
     * Activates for the user the book of a voucher code, or of the ISBN printed on a book. One row:
     * Status 1 (activated, with the book), 2 (already active or code used) or 3 (invalid code).
     */
    private List<Map<String, String>> subscribe(String userId, String code) {
        Map<String, String> voucher = Store.find(store.table("vouchers"), "code", code);
        Map<String, String> book = voucher != null ? store.book(voucher.get("book_id"))
                : Store.find(store.table("books"), "isbn", code);
        Map<String, String> reply = new LinkedHashMap<String, String>();
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        rows.add(reply);
        if (book == null) {
            reply.put("Status", "3");
            return rows;
        }
        if (voucher != null && used.contains(voucher.get("code")) || store.pack(userId, book.get("id")) != null) {
            reply.put("Status", "2");
            return rows;
        }
        if (voucher != null) used.add(voucher.get("code"));
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        Calendar now = Calendar.getInstance();
        Map<String, String> pack = new LinkedHashMap<String, String>();
        pack.put("studentid", userId);
        pack.put("book_id", book.get("id"));
        pack.put("InvoiceNo", "INV-" + (1001 + store.packages.size()));
        pack.put("Created_Date", format.format(now.getTime()));
        pack.put("PaymentsMode", "Voucher Code");
        pack.put("Status", "Completed");
        pack.put("Cost", "0");
        now.add(Calendar.YEAR, 1);
        pack.put("Exp_Date", format.format(now.getTime()));
        store.packages.add(pack);
        reply.put("Status", "1");
        reply.put("id", book.get("id"));
        reply.put("book_name", book.get("book_name"));
        book = store.book(book.get("id"));
        reply.put("class_name", book.get("class_name"));
        reply.put("subject_name", book.get("subject_name"));
        return rows;
    }
}
