// Stand-in for PlugPDF's FieldEventListener (a commercial PDF SDK that no registry serves).
package com.epapyrus.plugpdf.core.annotation.acroform;

/**
 * Events of a document's form fields; each returns whether it handled the event.
 */
public interface FieldEventListener {

    boolean onFocusChange(BaseField field, boolean hasFocus);

    boolean onChangedValue(BaseField field);

    boolean onClick(BaseField field);
}
