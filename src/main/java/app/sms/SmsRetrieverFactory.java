package app.sms;

import android.content.Context;

import app.retriever.SmsRetrieverClientImpl;

/**
 * Creates SMS retriever clients.
 */
public final class SmsRetrieverFactory {

    /**
     * Returns the implementation class.
     */
    public static SmsRetrieverClient create(final Context context) {
        return new SmsRetrieverClientImpl(context);
    }
}
