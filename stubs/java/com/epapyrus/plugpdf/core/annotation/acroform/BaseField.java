// Stand-in for PlugPDF's BaseField (a commercial PDF SDK that no registry serves).
package com.epapyrus.plugpdf.core.annotation.acroform;

/**
 * A form field of an opened document.
 */
public class BaseField {
}
