package json;

import android.util.Base64;
import android.util.JsonWriter;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.ValueEncoder;
import com.google.firebase.encoders.ValueEncoderContext;

import java.io.IOException;
import java.io.Writer;
import java.util.Collection;
import java.util.Map;

/**
 * The JSON writing context that JsonEncoderBuilder's encoder hands to the object and value
 * encoders. An object with an object encoder becomes a JSON object, one with a value encoder a
 * JSON primitive, numbers stay numbers and collections become arrays.
 */
final class JsonValueWriterContext implements ObjectEncoderContext, ValueEncoderContext {
    private final JsonWriter writer;
    private final Map<Class<?>, ObjectEncoder<?>> objectEncoders;
    private final Map<Class<?>, ValueEncoder<?>> valueEncoders;
    private final ObjectEncoder<Object> fallbackEncoder;
    private final boolean ignoreNulls;
    /**
     * The object opened by nested(); it is closed before this context writes its next field.
     */
    private JsonValueWriterContext child;

    JsonValueWriterContext(Writer out, Map<Class<?>, ObjectEncoder<?>> objectEncoders, Map<Class<?>, ValueEncoder<?>> valueEncoders,
        ObjectEncoder<Object> fallbackEncoder, boolean ignoreNulls) {
        this(new JsonWriter(out), objectEncoders, valueEncoders, fallbackEncoder, ignoreNulls);
    }

    private JsonValueWriterContext(JsonWriter writer, Map<Class<?>, ObjectEncoder<?>> objectEncoders, Map<Class<?>, ValueEncoder<?>> valueEncoders,
                ObjectEncoder<Object> fallbackEncoder, boolean ignoreNulls) {
        this.writer = writer;
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
        this.ignoreNulls = ignoreNulls;
    }

    /**
     * Writes one value. Inline writes an object's fields into the object being written instead of
     * a new one.
     */
    @SuppressWarnings("unchecked")
    JsonValueWriterContext write(Object o, boolean inline) throws IOException {
        if (o == null) {
            writer.nullValue();
            return this;
        }
        if (o instanceof Number) {
            writer.value((Number) o);
            return this;
        }
        if (o instanceof Collection) {
            writer.beginArray();
            for (Object item : (Collection<?>) o) {
                write(item, false);
            }
            writer.endArray();
            return this;
        }
        ObjectEncoder<Object> encoder = (ObjectEncoder<Object>) objectEncoders.get(o.getClass());
        if (encoder == null) {
            ValueEncoder<Object> valueEncoder = (ValueEncoder<Object>) valueEncoders.get(o.getClass());
            if (valueEncoder != null) {
                valueEncoder.encode(o, this);
                return this;
            }
            encoder = fallbackEncoder;
        }
        if (!inline) writer.beginObject();
        encoder.encode(o, this);
        closeChild();
        if (!inline) writer.endObject();
        return this;
    }

    /**
     * Ends the output: closes an open nested object and flushes the writer.
     */
    void close() throws IOException {
        closeChild();
        writer.flush();
    }

    private void closeChild() throws IOException {
        if (child != null) {
            child.closeChild();
            child = null;
            writer.endObject();
        }
    }

    private JsonWriter field(String name) throws IOException {
        closeChild();
        return writer.name(name);
    }

    @Override
    public JsonValueWriterContext add(String name, Object o) throws IOException {
        if (o == null && ignoreNulls) return this;
        field(name);
        return write(o, false);
    }

    @Override
    public JsonValueWriterContext add(String name, double value) throws IOException {
        field(name).value(value);
        return this;
    }

    @Override
    public JsonValueWriterContext add(String name, int value) throws IOException {
        field(name).value(value);
        return this;
    }

    @Override
    public JsonValueWriterContext add(String name, long value) throws IOException {
        field(name).value(value);
        return this;
    }

    @Override
    public JsonValueWriterContext add(String name, boolean value) throws IOException {
        field(name).value(value);
        return this;
    }

    @Override
    public JsonValueWriterContext add(FieldDescriptor field, Object o) throws IOException {
        return add(field.getName(), o);
    }

    @Override
    public JsonValueWriterContext add(FieldDescriptor field, float value) throws IOException {
        return add(field.getName(), value);
    }

    @Override
    public JsonValueWriterContext add(FieldDescriptor field, double value) throws IOException {
        return add(field.getName(), value);
    }

    @Override
    public JsonValueWriterContext add(FieldDescriptor field, int value) throws IOException {
        return add(field.getName(), value);
    }

    @Override
    public JsonValueWriterContext add(FieldDescriptor field, long value) throws IOException {
        return add(field.getName(), value);
    }

    @Override
    public JsonValueWriterContext add(FieldDescriptor field, boolean value) throws IOException {
        return add(field.getName(), value);
    }

    @Override
    public JsonValueWriterContext inline(Object o) throws IOException {
        return write(o, true);
    }

    /**
     * Opens an object under name; the returned context writes its fields.
     */
    @Override
    public JsonValueWriterContext nested(String name) throws IOException {
        field(name).beginObject();
        child = new JsonValueWriterContext(writer, objectEncoders, valueEncoders, fallbackEncoder, ignoreNulls);
        return child;
    }

    @Override
    public JsonValueWriterContext nested(FieldDescriptor field) throws IOException {
        return nested(field.getName());
    }

    @Override
    public JsonValueWriterContext add(String value) throws IOException {
        writer.value(value);
        return this;
    }

    @Override
    public JsonValueWriterContext add(float value) throws IOException {
        writer.value(value);
        return this;
    }

    @Override
    public JsonValueWriterContext add(double value) throws IOException {
        writer.value(value);
        return this;
    }

    @Override
    public JsonValueWriterContext add(int value) throws IOException {
        writer.value(value);
        return this;
    }

    @Override
    public JsonValueWriterContext add(long value) throws IOException {
        writer.value(value);
        return this;
    }

    @Override
    public JsonValueWriterContext add(boolean value) throws IOException {
        writer.value(value);
        return this;
    }

    /**
     * Bytes are written as a Base64 string.
     */
    @Override
    public JsonValueWriterContext add(byte[] bytes) throws IOException {
        writer.value(bytes == null ? null : Base64.encodeToString(bytes, Base64.NO_WRAP));
        return this;
    }
}
