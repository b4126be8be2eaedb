/*
 * Wraps a Kotlin one-argument function as a LiveData Observer, handing each onChanged value
 * straight to it. Equality and hashing use the wrapped function, so two wrappers around the same
 * function count as one observer.
 */
package com.garrolia.wordview;

import kotlin.Function;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.Intrinsics;

import androidx.lifecycle.Observer;

// Adapts a Kotlin function to a LiveData observer.
final class FunctionObserver implements Observer, FunctionAdapter {
   private final Function1 callback;

   FunctionObserver(Function1 function) {
      this.callback = function;
   }

   @Override
   public final Function<?> getFunctionDelegate() {
      return this.callback;
   }

   @Override
   public final void onChanged(Object value) {
      this.callback.invoke(value);
   }

   @Override
   public final boolean equals(Object other) {
      // Any observer that also exposes a function delegate is compared by that delegate, using
      // Kotlin's null-tolerant equality.
      if (other instanceof Observer && other instanceof FunctionAdapter) {
         return Intrinsics.areEqual(this.getFunctionDelegate(), ((FunctionAdapter)other).getFunctionDelegate());
      }

      return false;
   }

   @Override
   public final int hashCode() {
      return this.getFunctionDelegate().hashCode();
   }
}
