/*
 * Builds a JsonEncoderBuilder encoder with one ObjectEncoder registered for a small Note type and
 * checks the JSON text it produces. The tests cover nested objects, escaped quotes, dates written
 * as UTC with milliseconds, leaving out null fields when setIgnoreNulls is true, and the error for
 * a type with no encoder.
 */
package json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.google.firebase.encoders.DataEncoder;
import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.ObjectEncoder;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The builder's encoder writes registered objects as JSON through the android JsonWriter.
 */
@RunWith(RobolectricTestRunner.class)
public class JsonEncoderBuilderTest {

    static final class Note {
        String title;
        Boolean done;
        Date due;
        Note parent;
    }

    /**
     * Fields are added in this order, and the expected JSON shows them in the same order; the
     * parent field makes the encoder recurse into another Note.
     */
    private static final ObjectEncoder<Note> NOTE_ENCODER = (note, ctx) -> ctx
            .add("title", note.title).add("done", note.done).add("due", note.due).add("parent", note.parent);

    /**
     * A fresh encoder per call, so the ignoreNulls setting of one test can't carry into another.
     */
    private static DataEncoder encoder(boolean ignoreNulls) {
        return new JsonEncoderBuilder()
                .configure(config -> config.registerEncoder(Note.class, NOTE_ENCODER))
                .setIgnoreNulls(ignoreNulls)
                .createEncoder();
    }

    private static Note note(String title, Boolean done, Date due, Note parent) {
        Note note = new Note();
        note.title = title;
        note.done = done;
        note.due = due;
        note.parent = parent;
        return note;
    }

    @Test
    public void encodesNestedObjectsWithUtcDates() {
        // Date(0) is the epoch, expected as 1970-01-01T00:00:00.000Z; the title's quotes must come
        // out escaped, and the parent's null fields as JSON null.
        Note note = note("Call \"Bo\"", true, new Date(0), note("Home", false, null, null));

        assertEquals("{\"title\":\"Call \\\"Bo\\\"\",\"done\":true,\"due\":\"1970-01-01T00:00:00.000Z\","
                + "\"parent\":{\"title\":\"Home\",\"done\":false,\"due\":null,\"parent\":null}}",
                encoder(false).encode(note));
    }

    @Test
    public void leavesOutNullFieldsWhenAsked() {
        // With ignoreNulls set, all three null fields are left out entirely rather than written as
        // null.
        assertEquals("{\"title\":\"Home\"}", encoder(true).encode(note("Home", null, null, null)));
    }

    @Test
    public void refusesATypeWithNoEncoder() {
        // An Object has no registered encoder, so encode throws EncodingException naming the type.
        EncodingException e = assertThrows(EncodingException.class, () -> encoder(false).encode(new Object()));
        assertEquals("Couldn't find encoder for type java.lang.Object", e.getMessage());
    }
}
