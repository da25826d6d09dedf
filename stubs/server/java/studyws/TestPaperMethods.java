// Part of the StudyWS stand-in (see StudyWsServer): the test-paper generator: chapters, question types, questions.
package studyws;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class TestPaperMethods {

    /** qtype's count column of each question type, by its qtype_id (1 to 11); the app reads them by prefix. */
    private static final String[] COUNT_COLUMNS = {"MultipleChoice", "FillInTheBlanks", "TrueFalse", "Oddoneout",
            "ShortAnswer", "LongAnswer", "HOTS", "Valuebased", "VeryShortAnswer", "Matchthecolumn", "NameTheFollowing"};

    private final Store store;

    TestPaperMethods(Store store) {
        this.store = store;
    }

    void register(Map<String, StudyWsServer.Method> methods) {
        // The book's chapters that have test-generator questions (content.tsv's testgenerator rows).
        methods.put("sltchapter", p -> {
            List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
            for (Map<String, String> item : store.content(p.get("book_id"))) {
                if (!item.get("content").equals("testgenerator")) continue;
                Map<String, String> row = new LinkedHashMap<String, String>();
                row.put("id", item.get("chapter_id"));
                row.put("chapter_name", item.get("chapter_name"));
                rows.add(row);
            }
            return rows;
        });
        // One row: how many questions of each type the chosen chapters (chp2, e.g. "2,3") have.
        methods.put("qtype", p -> {
            Map<String, String> counts = new LinkedHashMap<String, String>();
            for (int type = 1; type <= COUNT_COLUMNS.length; type++) {
                int count = questions(p.get("book_id"), String.valueOf(type), p.get("chp2")).size();
                counts.put(COUNT_COLUMNS[type - 1], String.valueOf(count));
            }
            return Collections.singletonList(counts);
        });
        // The questions of one type in the chosen chapters (chpter_id), with a multiple-choice one's options.
        methods.put("sltQtype", p -> {
            List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
            for (Map<String, String> question : questions(p.get("book_id"), p.get("qtype_id"), p.get("chpter_id"))) {
                rows.addAll(AccountMethods.rows(question, Arrays.asList("id", "Q_type", "Question", "chapter_name",
                        "opt1", "opt2", "opt3", "opt4")));
            }
            return rows;
        });
    }

    /** The book's questions of one type in the chapters whose ids are listed, comma-separated. */
    private List<Map<String, String>> questions(String bookId, String type, String chapterIds) {
        List<String> chapters = Arrays.asList(chapterIds.split(","));
        List<Map<String, String>> questions = new ArrayList<Map<String, String>>();
        for (Map<String, String> question : store.table("questions")) {
            if (question.get("book_id").equals(bookId) && question.get("qtype_id").equals(type)
                    && chapters.contains(question.get("chapter_id"))) {
                questions.add(question);
            }
        }
        return questions;
    }
}
