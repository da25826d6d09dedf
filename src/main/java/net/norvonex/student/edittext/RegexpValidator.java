/*
 * Validator that accepts text only when the whole text matches a regular expression compiled once
 * at construction.
 */
package net.norvonex.student.edittext;

import java.util.regex.Pattern;

public class RegexpValidator extends METValidator {

  private Pattern pattern;

  public RegexpValidator(String errorMessage, String regexp) {
    super(errorMessage);
    pattern = Pattern.compile(regexp);
  }

  @Override
  public boolean isValid(CharSequence text, boolean isEmpty) {
    // isEmpty is ignored, so empty text passes only if the pattern itself matches "".
    return pattern.matcher(text).matches();
  }
}
