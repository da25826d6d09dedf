// Stand-in for PlugPDF's PlugPDF (a commercial PDF SDK that no registry serves). Its licence check
// always refuses: no key is valid here, so init throws InvalidLicense and the library stays locked.
package com.epapyrus.plugpdf.core;

import android.content.Context;

public class PlugPDF {

    public static void init(Context context, String licenseKey) throws PlugPDFException {
        throw new PlugPDFException.InvalidLicense();
    }

    public static void enableUncaughtExceptionHandler() {
    }

    public static void setUpdateCheckEnabled(boolean enabled) {
    }
}
