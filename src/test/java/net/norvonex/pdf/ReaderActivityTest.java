/*
 * Drives ReaderActivity against ServerTest's server. One test downloads a lesson plan through
 * LessionPlan and opens the started intent in the reader; the others start the reader directly,
 * with no extras or with the save and mail extras. The reader hosts a ReaderFragment whose first
 * child is a PlugPDF ReaderView, and assertNoDocument checks that this view holds no document. The
 * save test writes a file into Robolectric's external storage, which moves the save from its
 * failure toast to its success dialog.
 */
package net.norvonex.pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.epapyrus.plugpdf.core.viewer.ReaderView;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import net.norvonex.ServerTest;
import net.norvonex.student.LessionPlan;
import net.norvonex.student.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ReaderActivityTest extends ServerTest {

    @Test
    public void aDownloadedLessonPlanIsShownInTheReaderThatStaysUnlicensed() {
        signIn("101");
        Activity list = start(LessionPlan.class, new Intent().putExtra("book_id", "2")
                .putExtra("book_name", "Living Science 6").putExtra("book_name_private", "Living_Science_6")
                .putExtra("class_name_private", "Class_6").putExtra("class_name", "Class 6")
                .putExtra("subject_name", "Science"));
        waitUntil(() -> shown(list, "Components of Food") != null);
        // The matched view is the row's title text; its parent is the row that performItemClick
        // needs, and the ListView supplies its position.
        View row = (View) shown(list, "Components of Food").getParent();
        ListView rows = list.findViewById(R.id.lvLessionPlan);
        rows.performItemClick(row, rows.getPositionForView(row), 0);
        Intent opened = nextStarted(list);
        // The started intent names the downloaded file in "fileName", which must exist with
        // content before the reader opens it.
        assertTrue(new File(opened.getStringExtra("fileName")).length() > 0);

        ReaderActivity reader = start(ReaderActivity.class, opened);
        assertEquals("Book View", ((TextView) reader.findViewById(R.id.txtAppName)).getText().toString());
        // Opened from the lesson plan list, the reader is titled "Book View" and hides the save
        // and mail actions.
        assertEquals(View.GONE, reader.findViewById(R.id.txtSave).getVisibility());
        assertEquals(View.GONE, reader.findViewById(R.id.txtSendMail).getVisibility());
        assertNoDocument(reader);
    }

    /** The reader shows its ReaderFragment's ReaderView with no document open. */
    private static void assertNoDocument(ReaderActivity reader) {
        Fragment fragment = reader.getFragmentManager().findFragmentById(R.id.fragment_place);
        assertTrue(fragment instanceof ReaderFragment);
        // The ReaderView is the first child of the fragment's root view.
        View view = ((ViewGroup) fragment.getView()).getChildAt(0);
        assertTrue(view instanceof ReaderView);
        // PlugPDF refuses the licence key, so the reader view opens no document.
        assertNull(((ReaderView) view).getDocument());
    }

    @Test
    public void withoutAFileNameTheReaderShowsNoDocument() {
        ReaderActivity reader = start(ReaderActivity.class, new Intent());
        // With an empty intent the title falls back to "Pdf View".
        assertEquals("Pdf View", ((TextView) reader.findViewById(R.id.txtAppName)).getText().toString());
        assertNoDocument(reader);
    }

    @Test
    public void aSaveThatMovesNothingSaysSoAndTheMailAfterASaveAttachesTheSavedPaper() throws Exception {
        // The file does not exist yet, so the first save has nothing to move: it only toasts and
        // shows no dialog.
        File pdf = new File(Environment.getExternalStorageDirectory(), "Class_6_Science.pdf");
        ReaderActivity reader = start(ReaderActivity.class, new Intent().putExtra("fileName", pdf.getPath())
                .putExtra("pdf_view", "1").putExtra("_ClassName", "Class 6").putExtra("_SubjectName", "Science")
                .putExtra("fileN", "Class 6_Science.pdf").putExtra("path", pdf.getPath()));
        click(reader.getWindow().getDecorView(), R.id.txtSave);
        assertEquals("Unable to Save Pdf", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        Files.write(pdf.toPath(), "%PDF-1.4".getBytes());
        click(reader.getWindow().getDecorView(), R.id.txtSave);
        // Writing a PDF header gives the second save a file to move; the success message ends with
        // the saved path, read by cutting off its fixed prefix.
        File saved = new File(dialogMessage().substring("File Save Successfully at ".length()));
        click(reader.getWindow().getDecorView(), R.id.txtSendMail);
        // The started intent wraps the mail intent in EXTRA_INTENT, as a chooser does; its
        // EXTRA_STREAM must list just the saved file's Uri, and that file must still exist.
        Intent mail = shadowOf(reader).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Collections.singletonList(Uri.fromFile(saved)), mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
        assertTrue(saved.exists());
    }
}
