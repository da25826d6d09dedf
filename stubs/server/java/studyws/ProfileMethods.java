// Part of the StudyWS stand-in (see StudyWsServer): the profile and password methods.
package studyws;

import java.util.Map;

class ProfileMethods {

    private final Store store;

    ProfileMethods(Store store) {
        this.store = store;
    }

    void register(Map<String, StudyWsServer.Method> methods) {
    }
}
