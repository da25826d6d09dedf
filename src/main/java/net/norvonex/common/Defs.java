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
}
