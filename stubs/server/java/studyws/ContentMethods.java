// Part of the StudyWS stand-in (see StudyWsServer): a book's content: content counts, chapter-wise files, PDFs, videos, QR codes.
package studyws;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class ContentMethods {

    /** Where the content server keeps the E-Books; Ebook_pdf answers with a full address. */
    static final String EBOOK_FOLDER = "https://study.publisher.example/Pdf_Folder/Ebook_Pdf/";

    /** Where the content server keeps the videos; Video_Lesson and Animated_Lesson answer with a full address. */
    static final String VIDEO_FOLDER = "https://study.publisher.example/Video_Folder/";

    private final Store store;

    ContentMethods(Store store) {
        this.store = store;
    }

    void register(Map<String, StudyWsServer.Method> methods) {
        // One row: how many items of each content the book has.
        methods.put("CheckBookContent", p -> {
            Map<String, String> counts = new LinkedHashMap<String, String>();
            for (Map<String, String> item : store.content(p.get("book_id"))) {
                String count = counts.get(item.get("content"));
                counts.put(item.get("content"), String.valueOf(count == null ? 1 : Integer.parseInt(count) + 1));
            }
            return counts.isEmpty() ? StudyWsServer.EMPTY_DIFFGRAM : Collections.singletonList(counts);
        });
        // How the student paid for the book: the package's payment mode, or 0 when there is none.
        methods.put("CheckPaymentMode", p -> {
            Map<String, String> pack = store.pack(p.get("studentid"), p.get("Book_id"));
            return pack == null ? "0" : pack.get("PaymentsMode");
        });
        // The book's items of one kind, each with its file name in the kind's own column.
        methods.put("VideoAndPdfPath", p -> {
            Map<String, String> kind = Store.find(store.table("content_types"), "related", p.get("related"));
            List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
            for (Map<String, String> item : store.content(p.get("book_id"))) {
                if (kind == null || !item.get("content").equals(kind.get("content"))) continue;
                item.put(kind.get("path_column"), item.get("file"));
                rows.addAll(AccountMethods.rows(item, Arrays.asList("id", "chapter_id", "chapter_name", "Topic_name",
                        kind.get("path_column"))));
            }
            return rows.isEmpty() ? StudyWsServer.EMPTY_DIFFGRAM : rows;
        });
        // The address of the book's E-Book, or an empty reply when it has none.
        methods.put("Ebook_pdf", p -> address(p.get("book_id"), "Ebook", EBOOK_FOLDER));
        // The address of the book's first video lesson, or an empty reply when it has none.
        methods.put("Video_Lesson", p -> address(p.get("book_id"), "VideoLesson", VIDEO_FOLDER + "video_lesson/"));
        // The address of the book's first animated lesson, or an empty reply when it has none.
        methods.put("Animated_Lesson", p -> address(p.get("book_id"), "AnimatedLesson", VIDEO_FOLDER + "animated_lesson/"));
        // The address of the video a code printed in a book stands for, or "0" for an unknown code.
        methods.put("Video_Path", p -> {
            Map<String, String> code = Store.find(store.table("qrcodes"), "barcode", p.get("barcode"));
            return code == null ? "0" : VIDEO_FOLDER + code.get("file");
        });
    }

    /** The full address of the book's first item of the content, in the folder, or "". */
    private String address(String bookId, String content, String folder) {
        for (Map<String, String> item : store.content(bookId)) {
            if (item.get("content").equals(content)) return folder + item.get("file");
        }
        return "";
    }
}
