// Part of the StudyWS stand-in (see StudyWsServer): the test-paper generator: chapters, question types, questions.
package studyws;

import java.util.Map;

class TestPaperMethods {

    private final Store store;

    TestPaperMethods(Store store) {
        this.store = store;
    }

    void register(Map<String, StudyWsServer.Method> methods) {
    }
}
