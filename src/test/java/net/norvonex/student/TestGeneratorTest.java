/*
 * Drives the test-paper generator end to end against the ServerTest server: the chapter screen,
 * the question-type screen, the header screen, and then the generated PDF in ReaderActivity. The
 * helpers chapters, types and paper each start one screen with the extras the previous screen
 * would pass, so a test can begin at any step. The questions helper filters the server store's
 * questions table, which lets assertions check which stored questions appear in the paper. Paper
 * content is checked by substring matching on the text pdfText pulls from every page, and every
 * test signs in as user "101" first.
 */
package net.norvonex.student;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.norvonex.ServerTest;
import net.norvonex.common.SharedPreferanceData;
import net.norvonex.pdf.ReaderActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class TestGeneratorTest extends ServerTest {

    /** The chapter screen for a book, as ReadBook opens it, once its list has loaded. */
    private static TestGeneratorFetchChapter chapters(String bookId) {
        TestGeneratorFetchChapter chapters = start(TestGeneratorFetchChapter.class, new Intent()
                .putExtra("book_id", bookId).putExtra("_ClassName", "Class 6").putExtra("_SubjectName", "Science"));
        // Waiting for the progress panel to become GONE keeps callers from reading rows before the
        // chapter list has finished loading.
        waitUntil(() -> visibility(chapters, R.id.layProgressresult) == View.GONE);
        return chapters;
    }

    /** The question-type screen, once its sections are shown. */
    private static TestGeneratorFetchAnsType types(Intent intent) {
        TestGeneratorFetchAnsType types = start(TestGeneratorFetchAnsType.class, intent);
        waitUntil(() -> visibility(types, R.id.layProgressresult) == View.GONE);
        return types;
    }

    /** The header screen for a paper of book 2's chapters 2 and 3 with the given sections. */
    private static TestGeneratorFetchQuestion paper(String types, String marks, String counts) {
        // chapter_id is a comma-joined list, and qtype, qmarks and qNumberOfQ are parallel comma
        // lists read by position, so ("1,2", "1,1", "3,2") asks for three type-1 questions at 1
        // mark and two type-2 questions at 1 mark.
        return start(TestGeneratorFetchQuestion.class, new Intent().putExtra("book_id", "2").putExtra("chapter_id", "2,3")
                .putExtra("qtype", types).putExtra("qmarks", marks).putExtra("qNumberOfQ", counts)
                .putExtra("_ClassName", "Class 6").putExtra("_SubjectName", "Science"));
    }

    /** The text of every page of a PDF. */
    private static String pdfText(File pdf) throws Exception {
        PdfReader reader = new PdfReader(pdf.getPath());
        StringBuilder text = new StringBuilder();
        // PdfReader numbers pages from 1, so the loop runs from 1 up to and including
        // getNumberOfPages; the newline keeps the last word of one page from joining the first
        // word of the next.
        for (int page = 1; page <= reader.getNumberOfPages(); page++) {
            text.append(PdfTextExtractor.getTextFromPage(reader, page)).append('\n');
        }
        reader.close();
        return text.toString();
    }

    /** The server's questions of a type in the listed chapters of book 2, in its order. */
    private List<Map<String, String>> questions(String type, String... chapters) {
        List<Map<String, String>> questions = new ArrayList<Map<String, String>>();
        // The server's stored order is kept, and all ids are compared as strings, so only an exact
        // "2" for book_id and an exact listed chapter_id and qtype_id match.
        for (Map<String, String> question : server.store.table("questions")) {
            if (question.get("book_id").equals("2") && Arrays.asList(chapters).contains(question.get("chapter_id"))
                    && question.get("qtype_id").equals(type)) questions.add(question);
        }
        return questions;
    }

    @Test
    public void aTeacherGeneratesATestPaperFromTickedChaptersAndViewsSavesAndMailsIt() throws Exception {
        signIn("101");
        new SharedPreferanceData(RuntimeEnvironment.getApplication()).saveSharedData("USERSCHOOL", "Green Valley School");
        ReadBook book = ReadBookTest.open("2", "Living Science 6", "1");
        waitUntil(() -> visibility(book, R.id.btnTestGenerator) == View.VISIBLE);
        click(book.getWindow().getDecorView(), R.id.btnTestGenerator);

        // Chapters: the book's two test-generator chapters; tick the first.
        TestGeneratorFetchChapter chapters = start(TestGeneratorFetchChapter.class, nextStarted(book));
        waitUntil(() -> shown(chapters, "Components of Food") != null && shown(chapters, "Fibre to Fabric") != null);
        assertTrue(shown(chapters, "Chapter :- 2") != null);
        // The title TextView sits two levels inside its row, and clicking chChapter within that
        // row ticks only the first chapter.
        View row = (View) shown(chapters, "Components of Food").getParent().getParent();
        click(row, R.id.chChapter);
        click(chapters.getWindow().getDecorView(), R.id.btnTest);
        Intent next = nextStarted(chapters);
        assertStarted(TestGeneratorFetchAnsType.class, next);
        // Only the ticked chapter's id goes forward, so the extra is "2" rather than a list.
        assertEquals("2", next.getStringExtra("chapter_id"));

        // Question types: the chapter's sections only, each count capped at what it has.
        TestGeneratorFetchAnsType types = types(next);
        int[] shownSections = {R.id.layMulti, R.id.layFillBlank, R.id.layTrueFalse, R.id.layShortAns};
        // Four sections are expected to be visible and the name-the-following section hidden,
        // matching the question types the ticked chapter has.
        for (int section : shownSections) assertEquals(View.VISIBLE, visibility(types, section));
        assertEquals(View.GONE, visibility(types, R.id.layNameFollowing));
        // The hint gives the cap for multiple choice, 4, which the next step tests.
        assertEquals("Max 4 Question", ((EditText) types.findViewById(R.id.edtMultiNumb)).getHint().toString());
        View form = types.getWindow().getDecorView();
        type(form, R.id.edtMultiNumb, "5");
        // Typing 5, one above the cap of 4, leaves the field empty rather than clamping it.
        assertEquals("", text(types, R.id.edtMultiNumb));
        type(form, R.id.edtMultiNumb, "2");
        type(form, R.id.edtMultAssign, "1");
        assertEquals("2 X 1 = 2", text(types, R.id.txtMulti));
        type(form, R.id.edtShortNumber, "2");
        type(form, R.id.edtShortAssign, "3");
        // The header total adds every section: 2 × 1 + 2 × 3 = 8.
        assertEquals("8", text(types, R.id.totalHeaderMarks));
        click(form, R.id.btnGenerateTest);
        next = nextStarted(types);
        assertStarted(TestGeneratorFetchQuestion.class, next);

        // The header form, then the paper.
        TestGeneratorFetchQuestion paper = start(TestGeneratorFetchQuestion.class, next);
        assertEquals("8", text(paper, R.id.edtTotalMarks));
        assertEquals("Green Valley School", text(paper, R.id.edtSchoolName));
        form = paper.getWindow().getDecorView();
        type(form, R.id.edtHeading1, "Unit Test 1");
        type(form, R.id.edtHeading2, "Periodic Assessment");
        type(form, R.id.edtHR, "1");
        click(form, R.id.btnGenerat);
        Intent view = nextStarted(paper);
        assertStarted(ReaderActivity.class, view);
        File pdf = new File(view.getStringExtra("fileName"));
        // The file name joins class and subject with underscores in place of spaces, so "Class 6"
        // and "Science" give Class_6_Science.pdf.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Class_6_Science.pdf"), pdf);

        String text = pdfText(pdf);
        for (String header : new String[]{"Unit Test 1", "Periodic Assessment", "Green Valley School", "Class: Class 6",
                "Subject: Science", "MM: 8", "Duration: 1 Hrs", "Multiple Choice Questions [ 2 x 1 = 2 ]",
                "Short Answer Type Questions [ 2 x 3 = 6 ]"}) {
            assertTrue(header, text.contains(header));
        }
        // chosen keeps, in the server's order, the chapter-2 multiple-choice questions whose text
        // appears in the paper; exactly 2 must match the count typed earlier.
        List<Map<String, String>> chosen = new ArrayList<Map<String, String>>();
        for (Map<String, String> question : questions("1", "2")) {
            if (text.contains(question.get("Question"))) chosen.add(question);
        }
        assertEquals(2, chosen.size());
        for (int i = 0; i < chosen.size(); i++) {
            // Numbering from 1 in the server's order means the paper lists the drawn questions in
            // their stored order; options A and D are checked as opt1 and opt4.
            assertTrue(text.contains((i + 1) + ". " + chosen.get(i).get("Question")));
            assertTrue(text.contains("A. " + chosen.get(i).get("opt1")) && text.contains("D. " + chosen.get(i).get("opt4")));
        }
        // Short answers are numbered afresh from 1 within their own section.
        assertTrue(text.contains("1. What is a balanced diet?"));
        assertTrue(text.contains("2. Why should we include roughage in our food?"));
        assertFalse(text.contains("Jute"));

        // The viewer: Send mail attaches the paper, Save moves it into the class and subject folder.
        ReaderActivity reader = start(ReaderActivity.class, view);
        assertEquals("Test View", text(reader, R.id.txtAppName));
        click(reader.getWindow().getDecorView(), R.id.txtSendMail);
        Intent chooser = shadowOf(reader).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
        assertEquals("Science Question Paper of Class 6 standard.", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(Collections.singletonList(Uri.fromFile(pdf)), mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM));

        // The bytes are read before Save because Save moves the file, and pdf no longer exists
        // afterwards.
        byte[] bytes = Files.readAllBytes(pdf.toPath());
        click(reader.getWindow().getDecorView(), R.id.txtSave);
        String folder = Environment.getExternalStorageDirectory() + "/GoyalBooks/Class_6/Science/";
        String message = dialogMessage();
        assertTrue(message, message.startsWith("File Save Successfully at " + folder));
        // The saved file's path is cut from the dialog text after its fixed prefix, since only the
        // folder is known beforehand.
        File saved = new File(message.substring("File Save Successfully at ".length()));
        assertArrayEquals(bytes, Files.readAllBytes(saved.toPath()));
        assertFalse(pdf.exists());
    }

    @Test
    public void eachPaperDrawsTheRequestedNumberOfQuestionsAtRandomFromAllTickedChapters() throws Exception {
        signIn("101");
        Set<List<String>> papers = new HashSet<List<String>>();
        boolean secondChapter = false;
        // Eight papers with the same settings give the random draw room to vary and to pick from
        // chapter 3 at least once.
        for (int made = 0; made < 8; made++) {
            TestGeneratorFetchQuestion paper = paper("1,2", "1,1", "3,2");
            View form = paper.getWindow().getDecorView();
            type(form, R.id.edtHeading1, "Unit Test 1");
            type(form, R.id.edtHR, "1");
            click(form, R.id.btnGenerat);
            String text = pdfText(new File(nextStarted(paper).getStringExtra("fileName")));
            List<String> multiple = new ArrayList<String>();
            for (Map<String, String> question : questions("1", "2", "3")) {
                if (!text.contains(question.get("Question"))) continue;
                multiple.add(question.get("id"));
                // The or-assignment keeps the flag true once any paper has used a chapter-3
                // question.
                secondChapter |= question.get("chapter_id").equals("3");
            }
            // The whole paper text is the failure message, so a wrong count shows what was drawn.
            assertEquals(text, 3, multiple.size());
            int blanks = 0;
            for (Map<String, String> question : questions("2", "2", "3")) {
                if (text.contains(question.get("Question"))) blanks++;
            }
            assertEquals(text, 2, blanks);
            // Ids are added in the server's order, so two papers drawing the same questions yield
            // equal lists and count once in the set.
            papers.add(multiple);
        }
        // More than one distinct set shows the questions are drawn at random and not fixed.
        assertTrue(papers.size() > 1);
        assertTrue(secondChapter);

        // A count above the questions at hand puts every one of them in the paper.
        TestGeneratorFetchQuestion paper = paper("1", "1", "9");
        type(paper.getWindow().getDecorView(), R.id.edtHeading1, "Unit Test 2");
        type(paper.getWindow().getDecorView(), R.id.edtHR, "1");
        click(paper.getWindow().getDecorView(), R.id.btnGenerat);
        String text = pdfText(new File(nextStarted(paper).getStringExtra("fileName")));
        for (Map<String, String> question : questions("1", "2", "3")) assertTrue(text, text.contains(question.get("Question")));
    }

    @Test
    public void aSecondGenerateOnTheSameScreenWritesANewPaperWithTheNewHeading() throws Exception {
        signIn("101");
        TestGeneratorFetchQuestion paper = paper("1", "1", "3");
        View form = paper.getWindow().getDecorView();
        type(form, R.id.edtHeading1, "First Heading");
        type(form, R.id.edtHR, "1");
        click(form, R.id.btnGenerat);
        assertTrue(pdfText(new File(nextStarted(paper).getStringExtra("fileName"))).contains("First Heading"));

        // The same form is reused; the second click must write a fresh paper whose text carries
        // only the new heading.
        type(form, R.id.edtHeading1, "Second Heading");
        click(form, R.id.btnGenerat);
        String text = pdfText(new File(nextStarted(paper).getStringExtra("fileName")));
        assertTrue(text, text.contains("Second Heading"));
        assertFalse(text, text.contains("First Heading"));
    }

    @Test
    public void theChapterScreenSaysWhenABookHasNoChaptersOrNoneIsTicked() {
        signIn("101");
        // Book 3 yields the no-chapter message and panel, and the Test button is hidden.
        TestGeneratorFetchChapter none = chapters("3");
        assertEquals("No Chapter Found!!", text(none, R.id.txtNoresultnetwork));
        assertEquals(View.VISIBLE, visibility(none, R.id.layNoresultserver));
        assertEquals(View.GONE, visibility(none, R.id.btnTest));

        TestGeneratorFetchChapter chapters = chapters("2");
        waitUntil(() -> shown(chapters, "Fibre to Fabric") != null);
        // Clicking Test with nothing ticked raises a toast and starts no activity.
        click(chapters.getWindow().getDecorView(), R.id.btnTest);
        assertEquals("Please select some chapter", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(chapters).getNextStartedActivity());
    }

    @Test
    public void noPaperIsMadeWithoutAFilledSectionAMainHeadingOrADuration() {
        signIn("101");
        TestGeneratorFetchAnsType types = types(new Intent().putExtra("book_id", "2").putExtra("chapter_id", "2")
                .putExtra("_ClassName", "Class 6").putExtra("_SubjectName", "Science"));
        View form = types.getWindow().getDecorView();
        // A count with no marks per question does not count as a filled section.
        type(form, R.id.edtMultiNumb, "2");
        click(form, R.id.btnGenerateTest);
        assertEquals("Please Enter Question Detail", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(types).getNextStartedActivity());

        TestGeneratorFetchQuestion paper = start(TestGeneratorFetchQuestion.class, new Intent().putExtra("book_id", "2")
                .putExtra("chapter_id", "2").putExtra("qtype", "1").putExtra("qmarks", "1").putExtra("qNumberOfQ", "2")
                .putExtra("_ClassName", "Class 6").putExtra("_SubjectName", "Science"));
        form = paper.getWindow().getDecorView();
        type(form, R.id.edtHR, "1");
        click(form, R.id.btnGenerat);
        // A blank main heading is reported as an error on that field.
        assertEquals("Main Heading Can not be blank !!", ((EditText) paper.findViewById(R.id.edtHeading1)).getError().toString());
        type(form, R.id.edtHeading1, "Unit Test 1");
        // Clearing the duration after the heading is set isolates the duration check.
        type(form, R.id.edtHR, "");
        click(form, R.id.btnGenerat);
        assertEquals("Time Duration Can not be blank !!", ((EditText) paper.findViewById(R.id.edtHR)).getError().toString());
        // The progress panel staying GONE shows no generation began after either refusal.
        assertEquals(View.GONE, visibility(paper, R.id.layProgressresult));
    }
}
