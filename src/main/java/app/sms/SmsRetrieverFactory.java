package app.sms;

import android.content.Context;

import app.retriever.SmsRetrieverClientImpl;

/**
 * Creates SMS retriever clients.
 */
public final class SmsRetrieverFactory {

    /**
     * Returns the implementation class. Any Context is accepted despite the parameter name.
     */
    public static SmsRetrieverClient create(final Context activity) {
        return new SmsRetrieverClientImpl(activity);
    }
}
