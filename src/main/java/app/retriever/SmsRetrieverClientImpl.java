package app.retriever;

import android.content.Context;

import app.sms.SmsRetrieverClient;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.tasks.Task;

/**
 * The client SmsRetrieverFactory hands out. Starting the retriever is handed on to Play services'
 * own SMS retriever client.
 */
public final class SmsRetrieverClientImpl extends SmsRetrieverClient {

    public SmsRetrieverClientImpl(Context context) {
        super(context);
    }

    @Override
    public Task<Void> startSmsRetrieverTask() {
        return SmsRetriever.getClient(getApplicationContext()).startSmsRetriever();
    }
}
