package net.norvonex.common;

import java.util.HashMap;

/**
 * Values shared by every screen: the web method table (filled by each new Comman), the content
 * server's PDF folder, and whether lists are fetched again while online.
 */
public class Defs {

    public static HashMap<Integer, String> webMethodName = new HashMap<Integer, String>();

    public static String pdfPath = "https://study.publisher.example/Pdf_Folder";

    public static boolean CheckData;

    /**
     * The address setting: when the system property "student.server" holds a base URL such as
     * http://localhost:8090, a server address of the app gets that scheme and host instead of its
     * own. Applied where a request is made.
     */
    public static String serverAddress(String url) {
        String server = System.getProperty("student.server");
        if (server == null || server.length() == 0) return url;
        return url.replaceFirst("^[A-Za-z]+://[^/]+", server);
    }
}
