package net.norvonex.student.utils;

/**
 * Listen for received SMS.
 */
public interface SmsListener {
    /**
     * A message was received.
     *
     * @param messageText Message's text.
     */
    public void messageReceived(String messageText);
}
