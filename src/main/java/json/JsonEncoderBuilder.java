/*
 * Builds JSON DataEncoders from two per-type registries, one of object encoders and one of value
 * encoders, kept apart so a type is in at most one of them. A new builder already holds value
 * encoders for String, Boolean and Date, and configure lets a Configurator register more. On each
 * call, the encoder returned by createEncoder wraps the writer in a JsonValueWriterContext that
 * gets the registries, the fallback object encoder and the ignoreNulls flag. It then writes the
 * value and closes the context. The fallback starts as an encoder that throws.
 */
package json;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import com.google.firebase.encoders.DataEncoder;
import com.google.firebase.encoders.ValueEncoder;
import com.google.firebase.encoders.ValueEncoderContext;
import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.config.Configurator;
import com.google.firebase.encoders.config.EncoderConfig;

/**
 * Allows creating a custom encoder for working with JSON. Allows registering custom object encoders using {@link #registerEncoder(Class, ObjectEncoder)}
 */
public final class JsonEncoderBuilder implements EncoderConfig<JsonEncoderBuilder> {
    /**
     * Throws EncodingException naming the value's canonical class, so an unregistered value of
     * type java.lang.Object gives "Couldn't find encoder for type java.lang.Object".
     */
    private static final ObjectEncoder<Object> defaultEncoder = (obj, ctx) -> throwNoEncoder(obj, ctx);
    private static final ValueEncoder<String> stringEncoder = (value, writer) -> encodeString(value, writer);
    private static final ValueEncoder<Boolean> booleanEncoder = (value, writer) -> encodeBoolean(value, writer);
    private static final IsoDateEncoder dateEncoder = new IsoDateEncoder();

    private final Map<Class<?>, ObjectEncoder<?>> objectEncoders = new HashMap<>(); // types with custom object encoders
    private final Map<Class<?>, ValueEncoder<?>> valueEncoders = new HashMap<>(); // types with custom value encoders
    private ObjectEncoder<Object> fallbackEncoder = defaultEncoder; // fallback object encoder
    /**
     * Read each time an encode call builds its context, and false unless setIgnoreNulls changes
     * it.
     */
    private boolean ignoreNulls = false;

    /**
     * These go through registerValueEncoder, so a later registerEncoder with an ObjectEncoder for
     * String, Boolean or Date replaces these defaults.
     */
    public JsonEncoderBuilder() {
        registerValueEncoder(String.class, stringEncoder);
        registerValueEncoder(Boolean.class, booleanEncoder);
        registerValueEncoder(Date.class, dateEncoder);
    }

    private static void throwNoEncoder(Object o, ObjectEncoderContext ctx) {
        throw new EncodingException("Couldn't find encoder for type " + o.getClass().getCanonicalName());
    }

    private static void encodeString(String value, ValueEncoderContext context) throws IOException {
        context.add(value);
    }

    private static void encodeBoolean(Boolean value, ValueEncoderContext context) throws IOException {
        context.add(value);
    }

    public DataEncoder createEncoder() {
        return new DataEncoder() {
            @Override
            public String encode(Object value) {
                // Collects the output of encode(value, writer) into a String; an IOException raised while writing is
                // dropped and the text written so far is returned.
                StringWriter sw = new StringWriter();
                try {
                    encode(value, sw);
                } catch (IOException e) {
                }
                return sw.toString();
            }

            @Override
            public void encode(Object value, Writer writer) throws IOException {
                // The anonymous encoder reads the builder's fields on every call, so registrations
                // or setIgnoreNulls made after createEncoder affect later encodes too.
                JsonValueWriterContext context = new JsonValueWriterContext(writer, objectEncoders, valueEncoders, fallbackEncoder, ignoreNulls);
                context.write(value, false);
                // Runs only after write returns; if write throws, close is skipped and the
                // exception propagates.
                context.close();
            }
        };
    }

    public JsonEncoderBuilder configure(Configurator bean) {
        // The configurator receives this builder and registers its encoders through it; returning
        // this allows chaining.
        bean.configure(this);
        return this;
    }

    public JsonEncoderBuilder setIgnoreNulls(boolean ignoreNulls) {
        this.ignoreNulls = ignoreNulls;
        return this;
    }

    @Override
    public <T> JsonEncoderBuilder registerEncoder(Class<T> type, ObjectEncoder<? super T> encoder) {
        // The put and the remove together keep the two maps apart, so the last registration for a
        // type wins whichever kind it is.
        objectEncoders.put(type, encoder);
        valueEncoders.remove(type);
        return this;
    }

    /**
     * The reverse of registerEncoder(type, ObjectEncoder): this removes any object encoder for the type.
     */
    public <T> JsonEncoderBuilder registerValueEncoder(Class<T> type, ValueEncoder<? super T> encoder) {
        valueEncoders.put(type, encoder);
        objectEncoders.remove(type);
        return this;
    }

    /**
     * EncoderConfig's name for registerValueEncoder.
     */
    @Override
    public <T> JsonEncoderBuilder registerEncoder(Class<T> type, ValueEncoder<? super T> encoder) {
        return registerValueEncoder(type, encoder);
    }

    private static final class IsoDateEncoder implements ValueEncoder<Date> {
        private final static DateFormat dateFormat;
        static {
            // Quoted "Z" to indicate UTC, no timezone offset
            dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
            // Formatting in UTC makes the literal Z hold, and Locale.US keeps the digits ASCII; a
            // Date at epoch 0 becomes 1970-01-01T00:00:00.000Z.
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        }

        @Override
        public void encode(Date date, ValueEncoderContext context) throws IOException {
            context.add(dateFormat.format(date));
        }
    }
}
