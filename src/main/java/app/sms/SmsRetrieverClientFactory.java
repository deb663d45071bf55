/*
 * Builder that the SMS Retriever Api descriptor uses to create its connection client.
 */
package app.sms;

import android.content.Context;
import android.os.Looper;

import app.retriever.SmsRetrieverApiClient;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;

final class SmsRetrieverClientFactory extends Api.AbstractClientBuilder<SmsRetrieverApiClient, Api.ApiOptions.NoOptions> {
    @Override
    public final SmsRetrieverApiClient buildClient(Context context, Looper looper, ClientSettings clientSettings, Api.ApiOptions.NoOptions options, ConnectionCallbacks connectedListener, OnConnectionFailedListener connectionFailedListener) {
        // The options are NoOptions and are not passed on; the looper, client settings and
        // connection callbacks go straight to the new client.
        return new SmsRetrieverApiClient(context, looper, clientSettings, connectedListener, connectionFailedListener);
    }
}
