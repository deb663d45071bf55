package json;

import json.e_2;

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

import y5.a_2;
import y5.f_2;
import y5.g_2;

/**
 * Allows creating a custom encoder for working with JSON. Allows registering custom object encoders using {@link #a(Class, y5.d_2)}
 */
public final class JsonEncoderBuilder implements z5.b_2<JsonEncoderBuilder> {
    /**
     * Fallback used for any type with no registered encoder; it throws, naming the type that could
     * not be encoded.
     */
    private static final y5.d_2<Object> defaultEncoder = (obj, ctx) -> throwNoEncoder(obj, ctx);
    private static final f_2<String> stringEncoder = (value, writer) -> encodeString(value, writer);
    private static final f_2<Boolean> booleanEncoder = (value, writer) -> encodeBoolean(value, writer);
    private static final IsoDateEncoder dateEncoder = new IsoDateEncoder();

    private final Map<Class<?>, y5.d_2<?>> objectEncoders = new HashMap<>(); // types with custom object encoders
    private final Map<Class<?>, f_2<?>> valueEncoders = new HashMap<>(); // types with custom value encoders
    private y5.d_2<Object> fallbackEncoder = defaultEncoder; // fallback object encoder
    private boolean ignoreNulls = false;

    /**
     * Built-in value encoders for String, Boolean and Date; a later registration for the same type
     * replaces them.
     */
    public JsonEncoderBuilder() {
        registerValueEncoder(String.class, stringEncoder);
        registerValueEncoder(Boolean.class, booleanEncoder);
        registerValueEncoder(Date.class, dateEncoder);
    }

    private static void throwNoEncoder(Object o, y5.e_2 ctx) {
        throw new y5.b_2("Couldn't find encoder for type " + o.getClass().getCanonicalName());
    }

    private static void encodeString(String value, g_2 d) throws IOException {
        d.d(value);
    }

    private static void encodeBoolean(Boolean value, g_2 d) throws IOException {
        d.e(value);
    }

    /**
     * The returned encoder reads the builder's maps, fallback and ignoreNulls each time it writes,
     * so later changes to the builder affect encoders already created.
     */
    public a_2 createEncoder() {
        return new a_2() {
            @Override
            public String a(Object value) {
                // Collects the output of b into a String; an IOException raised while writing is
                // dropped and the text written so far is returned.
                StringWriter sw = new StringWriter();
                try {
                    b(value, sw);
                } catch (IOException e) {
                }
                return sw.toString();
            }

            @Override
            public void b(Object value, Writer writer) throws IOException {
                e_2 ed = new e_2(writer, objectEncoders, valueEncoders, fallbackEncoder, ignoreNulls);
                ed.i(value, false);
                ed.r();
            }
        };
    }

    public JsonEncoderBuilder configure(z5.a_2 bean) {
        bean.a(this);
        return this;
    }

    public JsonEncoderBuilder setIgnoreNulls(boolean ignoreNulls) {
        this.ignoreNulls = ignoreNulls;
        return this;
    }

    @Override
    public <T> JsonEncoderBuilder a(Class<T> type, y5.d_2<? super T> encoder) {
        objectEncoders.put(type, encoder);
        valueEncoders.remove(type);
        return this;
    }

    /**
     * The reverse of a: this removes any object encoder for the type.
     */
    public <T> JsonEncoderBuilder registerValueEncoder(Class<T> type, f_2<? super T> encoder) {
        valueEncoders.put(type, encoder);
        objectEncoders.remove(type);
        return this;
    }

    /**
     * Writes dates in UTC with milliseconds; for example, epoch 0 becomes
     * "1970-01-01T00:00:00.000Z".
     */
    private static final class IsoDateEncoder implements f_2<Date> {
        private final static DateFormat dateFormat;
        static {
            // Quoted "Z" to indicate UTC, no timezone offset
            dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
            // Without this the device's default zone would be used, while the literal 'Z' would
            // still claim UTC.
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        }

        @Override
        public void a(Date date, g_2 d) throws IOException {
            d.d(dateFormat.format(date));
        }
    }
}
