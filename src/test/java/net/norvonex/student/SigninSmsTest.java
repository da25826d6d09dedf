/*
 * Checks that Signin fills its OTP field from an incoming SMS. A real SMS-DELIVER PDU is built
 * byte by byte, with sender and text packed into 7-bit septets. It is sent as an SMS_RECEIVED
 * broadcast with the PDU in the "pdus" extra, which is what the app's receiver would get from a
 * phone. An SMS from another sender leaves the field empty; one carrying the server's OTP fills
 * it, and signing in then opens MainActivity.
 */
package net.norvonex.student;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;

import net.norvonex.ServerTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SigninSmsTest extends ServerTest {

    /** Text in the GSM 7-bit default alphabet (the same as ASCII for these characters), packed. */
    private static byte[] packed(String text) {
        // Each character takes 7 bits, so n characters need ceil(7n/8) bytes; 9 characters use 63
        // bits, and (63 + 7) / 8 gives 8.
        byte[] out = new byte[(text.length() * 7 + 7) / 8];
        for (int i = 0; i < text.length(); i++) {
            int bit = i * 7;
            out[bit / 8] |= (byte) (text.charAt(i) << (bit % 8));
            // A character that starts at bit offset 2 to 7 overruns its byte, so its high bits go
            // into the next byte. For example, character 1 starts at bit 7: its lowest bit becomes
            // the top of byte 0, and the rest shift right by 1 into byte 1.
            if (bit % 8 > 1) out[bit / 8 + 1] |= (byte) (text.charAt(i) >> (8 - bit % 8));
        }
        return out;
    }

    /** Delivers an SMS as the phone does: an SMS_RECEIVED broadcast with its SMS-DELIVER PDU. */
    private static void receiveSms(String sender, String text) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0);                                   // no service centre address
        pdu.write(0x04);                                // SMS-DELIVER, no more messages
        // For 9 sender characters this is (63 + 3) / 4 = 16 semi-octets, matching the 8 packed
        // bytes.
        pdu.write((sender.length() * 7 + 3) / 4);       // sender length in semi-octets
        pdu.write(0xD0);                                // alphanumeric sender
        pdu.writeBytes(packed(sender));
        pdu.write(0);                                   // protocol identifier
        pdu.write(0);                                   // default alphabet
        pdu.writeBytes(new byte[]{0x71, 0x40, 0x21, 0x21, 0x43, 0x00, 0x00}); // sent 2017-04-12 12:34:00
        // With the default alphabet, the length counts characters (septets), not packed bytes.
        pdu.write(text.length());
        pdu.writeBytes(packed(text));
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new byte[][]{pdu.toByteArray()});
        RuntimeEnvironment.getApplication().sendBroadcast(sms);
    }

    @Test
    public void theOtpSmsFromTheCodesSenderFillsTheOtpField() {
        Signin signin = start(Signin.class, null);
        View root = signin.getWindow().getDecorView();
        TextView otpField = (TextView) root.findViewById(R.id.edtPassword);
        type(root, R.id.edtEmail, "9876500002");
        click(root, R.id.btnSignIn);
        waitUntil(() -> otpField.getVisibility() == View.VISIBLE);
        // The code the test server recorded for this number is the one the later SMS carries.
        String otp = server.store.sentOtps.get("9876500002");

        receiveSms("VM-SHOPIN", "Use 731904 to confirm your order.");
        waitUntil(() -> true);
        assertEquals("", otpField.getText().toString());

        receiveSms("VK-GBPIND", otp + " is your OTP for Student.");
        waitUntil(() -> otpField.getText().toString().equals(otp));
        click(root, R.id.btnSignIn);
        assertStarted(MainActivity.class, nextStarted(signin));
    }
}
