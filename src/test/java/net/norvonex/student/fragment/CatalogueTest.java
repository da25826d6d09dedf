/*
 * Checks the Catalogue and CheckList drawer pages. A signed-in MainActivity opens each page and
 * its button is tapped, then the test follows the started ReaderActivity intent to the file saved
 * under Documents/DC. Both helpers work on the shared main field, so openAndTap must run before
 * opens for each page. With the stub server stopped, each tap instead ends in a dialog, which is
 * read and dismissed before the next page is tried.
 */
package net.norvonex.student.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Environment;
import android.view.View;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.nio.file.Files;

import net.norvonex.ServerTest;
import net.norvonex.pdf.ReaderActivity;
import net.norvonex.student.MainActivity;
import net.norvonex.student.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class CatalogueTest extends ServerTest {

    /**
     * Set by each test before openAndTap or opens is called, and both helpers work on it.
     */
    private MainActivity main;

    /** Opens the drawer row's page and taps its button. */
    private void openAndTap(int row, Class<? extends Fragment> page) {
        tapDrawerRow(main, row);
        click(page(main, page), R.id.btnScanQr);
    }

    /** The document is downloaded from the served file to Documents/DC and opened in the reader. */
    private void opens(String served, String saved, String className) throws Exception {
        Intent reader = nextStarted(main);
        assertStarted(ReaderActivity.class, reader);
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "DC/" + saved);
        assertEquals(file.getAbsolutePath(), reader.getStringExtra("fileName"));
        // The saved file must match the stub server's file byte for byte. A short or altered
        // download fails here even though the reader was started.
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/files/" + served).toPath()),
                Files.readAllBytes(file.toPath()));
        assertEquals(className, reader.getStringExtra("_ClassName"));
        // The reader's pdf_view extra is expected to be the string "2" for both documents.
        assertEquals("2", reader.getStringExtra("pdf_view"));
    }

    @Test
    public void theCatalogueAndTheCheckListAreDownloadedAndOpened() throws Exception {
        signIn("101");
        main = start(MainActivity.class, new Intent().putExtra("type", "0"));
        openAndTap(R.id.navigation_drawer_items_list_linearLayout_catalogue, Catalogue.class);
        opens("dtot/efqj", "2016_catalogue_sample_publisher.dex", "catalogue");
        openAndTap(R.id.navigation_drawer_items_list_linearLayout_checklist, CheckList.class);
        opens("PDF/Check-List-2016.pdf", "2016_checkList_sample_publisher.dex", "checkList");
    }

    @Test
    public void aFailedDownloadShowsFileNotFound() {
        signIn("101");
        main = start(MainActivity.class, new Intent().putExtra("type", "0"));
        // Stopping the server before the tap makes the download fail, which must end in the dialog
        // rather than a started reader.
        server.stop();
        openAndTap(R.id.navigation_drawer_items_list_linearLayout_catalogue, Catalogue.class);
        assertEquals("Temporary file not found. Please try after some time !!", dialogMessage());
        // Dismissed so the dialog read after the CheckList tap is the new one and not this one
        // again.
        ShadowDialog.getLatestDialog().dismiss();
        openAndTap(R.id.navigation_drawer_items_list_linearLayout_checklist, CheckList.class);
        assertEquals("Temporary file not found. Please try after some time !!", dialogMessage());
    }
}
