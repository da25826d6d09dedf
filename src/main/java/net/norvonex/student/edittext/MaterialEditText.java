package net.norvonex.student.edittext;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The app's text field, declared in the layouts. It behaves as a plain EditText, with setError
 * showing its message on the field.
 */
public class MaterialEditText extends AppCompatEditText {

  public MaterialEditText(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
