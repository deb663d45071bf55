/*
 * Base client for the SMS Retriever API, built on the Play services GoogleApi machinery; a shared
 * Api descriptor ties the API name to the client factory and key, and subclasses supply
 * startSmsRetrieverTask.
 */
package app.sms;

import android.content.Context;

import app.retriever.SmsRetrieverApiClient;
import com.google.android.gms.tasks.Task;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;

/**
 * A client for the SMS Retriever API.
 */
public abstract class SmsRetrieverClient extends GoogleApi<Api.ApiOptions.NoOptions> {
    public SmsRetrieverClient(Context context) {
        super(context, API, null, GoogleApi.Settings.DEFAULT_SETTINGS);
    }

    private static final Api.ClientKey<SmsRetrieverApiClient>
            clientKey = new Api.ClientKey<SmsRetrieverApiClient>();

    private static final Api.AbstractClientBuilder<SmsRetrieverApiClient, Api.ApiOptions.NoOptions> clientBuilder
            = new SmsRetrieverClientFactory();

    /**
     * Declared after clientKey and clientBuilder because static fields initialise in textual
     * order; if it came first it would receive nulls.
     */
    private static final Api<Api.ApiOptions.NoOptions>
            API = new Api<Api.ApiOptions.NoOptions>("SmsRetriever.API", clientBuilder, clientKey);


    /**
     * Starts the SMS retriever.
     */
    public abstract Task<Void> startSmsRetrieverTask();

}
