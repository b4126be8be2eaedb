package com.google.android.gms.internal.measurement;

import android.content.Context;
import android.os.Bundle;

import measurement.MeasurementClient;

/** Stand-in for the measurement service's SDK entry point: it measures and sends nothing. */
public final class W0_2 {
   private final MeasurementClient client = new MeasurementClient();

   private W0_2() { }

   public static W0_2 s(Context context, String origin, String appId, String appInstanceId, Bundle parameters) {
      return new W0_2();
   }

   public MeasurementClient p() {
      return client;
   }
}
