/*
 * Initializes the PlugPDF library once when the application process starts, right after the base
 * class's own setup. Each listed license failure is caught by its own type and only logged under
 * the "LicenseEx" tag. Any other exception is logged with its message, so startup continues even
 * when the library cannot be initialized.
 */
package net.norvonex.pdf;

import net.norvonex.student.MultiDexSupport;
import android.util.Log;

import com.epapyrus.plugpdf.core.PlugPDF;
import com.epapyrus.plugpdf.core.PlugPDFException;

public class PlugPDFLauncherApplication extends MultiDexSupport
{
    @Override
    public void onCreate()
    {
        super.onCreate();

        try
        {
            PlugPDF.init(getApplicationContext(), "YOUR_PLUGPDF_LICENSE_KEY");
            // Reached only if init returned normally, so when init throws, neither the crash
            // handler nor the update-check setting is applied.
            PlugPDF.enableUncaughtExceptionHandler();
            PlugPDF.setUpdateCheckEnabled(false);
        }
        catch (PlugPDFException.LicenseWrongProductVersion e)
        {
            Log.d("LicenseEx", "LicenseWrongProductVersion");
        }
        catch (PlugPDFException.LicenseTrialTimeOut e)
        {
            Log.d("LicenseEx", "LicenseTrialTimeOut");
        }
        catch (PlugPDFException.LicenseUnusableOS e)
        {
            Log.d("LicenseEx", "LicenseUnusableOS");
        }
        catch (PlugPDFException.LicenseMismatchAppID e)
        {
            Log.d("LicenseEx", "LicenseMismatchAppID");
        }
        catch (PlugPDFException.InvalidLicense e)
        {
            Log.d("LicenseEx", "Invalid License");
        }
        catch (Exception e)
        {
            // getMessage may return null, so a fixed text is logged in that case.
            String exception = e.getMessage() == null ? "Unknown Error!" : e.getMessage();
            Log.d("Exception", exception);
        }
    }
}
