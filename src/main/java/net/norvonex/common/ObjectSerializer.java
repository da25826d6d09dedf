/*
 * Converts between a Serializable object and a one-line Base64 string. serialize writes the object
 * with Java serialization and then encodes the bytes; deserialize decodes and then reads the
 * object back, so its input must come from serialize.
 */
package net.norvonex.common;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Turns a Serializable object into a Base64 string that fits in SharedPreferences, and back.
 */
public class ObjectSerializer {

    public String serialize(Serializable obj) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(obj);
        out.close();
        // NO_WRAP leaves out line breaks, so the whole value stays on one line.
        return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
    }

    public Object deserialize(String str) throws IOException {
        // Null or empty input returns null instead of throwing, so an absent saved value reads as
        // no object.
        if (str == null || str.length() == 0) return null;
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(str, Base64.NO_WRAP)));
        try {
            return in.readObject();
        } catch (ClassNotFoundException e) {
            // A class this app cannot find is rethrown as an IOException, so callers handle a
            // single exception type.
            throw new IOException(e);
        } finally {
            in.close();
        }
    }
}
