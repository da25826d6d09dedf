package net.norvonex.student.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.widget.Toast;

import net.norvonex.student.R;

/**
 * Broadcast receiver to listen for received SMS.  Received SMS are only used to read OTP from the
 * messages.
 */
public class SmsReceiver extends BroadcastReceiver {
    /**
     * Listener which should be notified when a message is received.
     */
    private static SmsListener mListener;

    /**
     * Read incoming OTP SMS messages.
     *
     * @param context Application or Activity's context.
     * @param intent Intent used to create the current instance of the broadcast receiver.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            //Get values from the bundle in the intent.  These values specify the origin and body of
            //the message.
            Bundle bundle = intent.getExtras();
            // A missing bundle or "pdus" extra throws here, and the catch below turns it into a
            // toast instead of a crash.
            Object[] pdus = (Object[]) bundle.get("pdus");

            SmsMessage smsMessageComponent;

            // Each PDU is decoded and checked on its own, so a message split across several PDUs
            // reaches the listener as separate pieces of text.
            for (int i = 0; i < pdus.length; i++) {
                //Create an individual message from messages originating from a specific source.
                smsMessageComponent = SmsMessage.createFromPdu((byte[]) pdus[i]);

                String senderNumber = smsMessageComponent.getDisplayOriginatingAddress();

                //When details get received of the message, check to see if they originated
                //from the expected sender.  This avoids reading in OTP messages sent
                //via SMS from other services.
                if (senderNumber.equals("IM-GBPIND")
                        || senderNumber.equals("VK-GBPIND")
                        || senderNumber.equals("HP-GBPIND")
                        || senderNumber.contains("GBPIND")) {
                    String messageBody = smsMessageComponent.getMessageBody();
                    // The listener is static and may not be bound yet; messages arriving before
                    // binding are dropped.
                    if (mListener != null) {
                        mListener.messageReceived(messageBody);
                    }
                }
            }
        }
        catch (Exception e) {
            //Catch any problems when trying to read OTP from the received SMS to prevent errors.
            try {
                // Building the toast can itself throw, so it is wrapped again to keep onReceive
                // from ever throwing.
                Toast.makeText(context, context.getString(R.string.error_in_otp_reading),
                               Toast.LENGTH_SHORT)
                     .show();
            }
            catch (Exception e1) {
                //Ignore
            }
        }
    }

    /**
     * Create a binding from the listener to this broadcast receiver.  This allows the listener
     * to be used when SMS are parsed by this broadcast receiver.
     *
     * @param smsListener Implementation of the SmsListener interface that this broadcast receiver
     *                    can callback.
     */
    public static void bindListener(SmsListener smsListener) {
        // Only one listener is held at a time: binding replaces the previous one, and binding null
        // stops delivery.
        mListener = smsListener;
    }
}
