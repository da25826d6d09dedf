package net.norvonex.student.edittext;

/**
 * Base of the validators for MaterialEditText: a check on the text and the message to show when
 * it fails.
 */
public abstract class METValidator {

  protected String errorMessage;

  public METValidator(String errorMessage) {
    this.errorMessage = errorMessage;
  }

  public abstract boolean isValid(CharSequence text, boolean isEmpty);
}
