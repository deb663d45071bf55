/*
 * Describes how GmsClient binds to the Play services SMS retriever service: a fixed number passed
 * to the super constructor, the intent action that starts the service and the interface
 * descriptor. The raw binder is exposed without a typed wrapper.
 */
package app.retriever;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.GmsClient;

/**
 * The connection to Play services' SMS retriever service that SmsRetrieverClient's API builds.
 */
public final class SmsRetrieverApiClient extends GmsClient<IInterface> {

    public SmsRetrieverApiClient(Context context, Looper looper, ClientSettings clientSettings, ConnectionCallbacks connectedListener, OnConnectionFailedListener connectionFailedListener) {
        super(context, looper, 126, clientSettings, connectedListener, connectionFailedListener);
    }

    @Override
    protected IInterface createServiceInterface(IBinder binder) {
        // IInterface has the single method asBinder, so the lambda just hands back the service
        // binder instead of a typed proxy.
        return () -> binder;
    }

    @Override
    protected String getServiceDescriptor() {
        return "com.google.android.gms.auth.api.phone.internal.ISmsRetrieverApiService";
    }

    @Override
    protected String getStartServiceAction() {
        return "com.google.android.gms.auth.api.phone.service.SmsRetrieverApiService.START";
    }
}
