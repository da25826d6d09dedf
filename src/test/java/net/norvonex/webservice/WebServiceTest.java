/*
 * Calls WebService directly against the test server. The tests check how a DataSet reply and a
 * single-result reply come back as SoapObject trees, that a missing column throws, and that both a
 * SOAP fault and a stopped server give null.
 */
package net.norvonex.webservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.LinkedHashMap;

import net.norvonex.ServerTest;

import org.junit.Test;
import org.ksoap2.serialization.SoapObject;

public class WebServiceTest extends ServerTest {

    private static SoapObject call(String method, String... params) {
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        // Pairs alternate name, value: call("EmailLogin", "Email", "x") gives {Email=x}. The
        // insertion order is kept, and an odd count throws.
        for (int i = 0; i < params.length; i += 2) map.put(params[i], params[i + 1]);
        return new WebService(null, method).callingWebService(map);
    }

    @Test
    public void aDataSetReplyGivesItsRowsAndAResultReplyItsValue() {
        SoapObject rows = call("userDetailswithID", "id", "102");
        SoapObject row = (SoapObject) rows.getProperty(0);
        // One row comes back for id 102; each row is an anyType SoapObject whose properties are
        // its columns.
        assertEquals(1, rows.getPropertyCount());
        assertEquals("vikram.singh@school.example", row.getProperty("email").toString());
        assertTrue(row.toString().startsWith("anyType{id=102; login_name=9876500002; "));

        // A result reply holds a single EmailLoginResult property, here "1".
        assertEquals("1", call("EmailLogin", "Email", "vikram.singh@school.example").getProperty("EmailLoginResult").toString());
    }

    /**
     * The row has no gender column; looking up an absent name must throw RuntimeException, so a
     * screen that reads optional columns has to catch it.
     */
    @Test(expected = RuntimeException.class)
    public void anAbsentColumnThrowsAsTheScreensExpect() {
        ((SoapObject) call("userDetailswithID", "id", "102").getProperty(0)).getProperty("gender");
    }

    @Test
    public void aFaultOrADeadServerGivesNull() {
        // An unknown method draws a SOAP fault from the server.
        assertNull(call("NoSuchMethod"));
        // Once the server is stopped, the same call that worked above gives null.
        server.stop();
        assertNull(call("EmailLogin", "Email", "vikram.singh@school.example"));
    }
}
