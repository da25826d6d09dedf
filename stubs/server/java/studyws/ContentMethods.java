// Part of the StudyWS stand-in (see StudyWsServer): a book's content: content counts, chapter-wise files, PDFs, videos, QR codes.
package studyws;

import java.util.Map;

class ContentMethods {

    private final Store store;

    ContentMethods(Store store) {
        this.store = store;
    }

    void register(Map<String, StudyWsServer.Method> methods) {
    }
}
