// Part of the StudyWS stand-in (see StudyWsServer): the chapter PDFs of lesson plans, worksheets, question banks and solutions.
package studyws;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class ChapterPdfMethods {

    private final Store store;

    ChapterPdfMethods(Store store) {
        this.store = store;
    }

    void register(Map<String, StudyWsServer.Method> methods) {
        methods.put("Lesson_pdf", p -> chapters(p.get("book_id"), "lessonplan", "lessonplanpath"));
        methods.put("worksheet_pdf", p -> chapters(p.get("book_id"), "worksheet", "worksheetPath"));
        methods.put("question_bank_pdf", p -> chapters(p.get("book_id"), "questionbank", "questionbankPath"));
        // SolutionBank reads a solution's file name as worksheetPath.
        methods.put("solution_pdf", p -> chapters(p.get("book_id"), "solution", "worksheetPath"));
    }

    /**
     * The book's chapter PDFs of one kind from chapter_pdfs.tsv: each row the file name under
     * pathColumn and chapter_name; an empty diffgram when the book has none.
     */
    private Object chapters(String bookId, String kind, String pathColumn) {
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        for (Map<String, String> pdf : store.table("chapter_pdfs")) {
            if (!pdf.get("book_id").equals(bookId) || !pdf.get("kind").equals(kind)) continue;
            Map<String, String> row = new LinkedHashMap<String, String>();
            row.put(pathColumn, pdf.get("file"));
            row.put("chapter_name", pdf.get("chapter_name"));
            rows.add(row);
        }
        return rows.isEmpty() ? StudyWsServer.EMPTY_DIFFGRAM : rows;
    }
}
