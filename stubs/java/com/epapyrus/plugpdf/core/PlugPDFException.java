// Stand-in for PlugPDF's PlugPDFException: the licence failures that PlugPDF.init reports.
package com.epapyrus.plugpdf.core;

public class PlugPDFException extends Exception {

    public PlugPDFException(String message) {
        super(message);
    }

    public static class InvalidLicense extends PlugPDFException {
        public InvalidLicense() {
            super("Invalid license");
        }
    }

    public static class LicenseWrongProductVersion extends PlugPDFException {
        public LicenseWrongProductVersion() {
            super("License for another product version");
        }
    }

    public static class LicenseTrialTimeOut extends PlugPDFException {
        public LicenseTrialTimeOut() {
            super("Trial license expired");
        }
    }

    public static class LicenseUnusableOS extends PlugPDFException {
        public LicenseUnusableOS() {
            super("License not usable on this OS");
        }
    }

    public static class LicenseMismatchAppID extends PlugPDFException {
        public LicenseMismatchAppID() {
            super("License for another app id");
        }
    }
}
