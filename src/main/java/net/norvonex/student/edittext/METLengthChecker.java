/*
 * Abstract hook that lets each subclass decide how a text's length is counted.
 */
package net.norvonex.student.edittext;

public abstract class METLengthChecker {
  public abstract int getLength(CharSequence text);
}
