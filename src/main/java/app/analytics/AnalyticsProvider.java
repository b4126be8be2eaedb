package app.analytics;

import collection.DataCollectionEvent;
import collection.CollectionConfig;
import events.SubscriberRegistry;
import measurement.MeasurementClient;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.measurement.W0_2;

import android.content.Context;
import android.os.Bundle;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AnalyticsProvider implements AnalyticsApi {

    private static volatile AnalyticsApi instance;
    final MeasurementClient service;
    final Map cache;

    AnalyticsProvider(MeasurementClient client) {
        Preconditions.checkNotNull(client);
        this.service = client;
        this.cache = new ConcurrentHashMap<>();
    }

    public static AnalyticsApi getInstance(CollectionConfig config, Context context, SubscriberRegistry subscriberRegistry) {
        Preconditions.checkNotNull(config);
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(subscriberRegistry);
        Preconditions.checkNotNull(context.getApplicationContext());
        // Double-checked locking: the volatile field lets later callers skip the lock, and the
        // second null check keeps two racing threads from both building a client.
        if (instance == null) {
            synchronized (AnalyticsProvider.class) {
                if (instance == null) {
                    // Capacity of one fits the single flag stored below; for a non-default
                    // config the bundle stays empty.
                    Bundle bundle = new Bundle(1);
                    if (config.isDefaultInstance()) {
                        // the handler throws a NullPointerException whenever an event is delivered
                        subscriberRegistry.subscribe(DataCollectionEvent.class, Runnable::run, event -> {
                            throw null;
                        });
                        bundle.putBoolean("dataCollectionDefaultEnabled", config.isDataCollectionDefaultEnabled());
                    }
                    // Only the first call's config, context and registry take effect; later
                    // calls return the cached instance and ignore their arguments.
                    instance = new AnalyticsProvider(W0_2.s(context, null, null, null, bundle).p());
                }
            }
        }
        return instance;
    }
}
