/*
 * Checks that AnalyticsProvider.getInstance gives the same object on repeated calls and subscribes
 * to DataCollectionEvent only once.
 */
package app.analytics

import collection.CollectionConfig
import collection.DataCollectionEvent
import events.SubscriberRegistry
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.Executor

@RunWith(RobolectricTestRunner::class)
class AnalyticsProviderTest {
    @Test
    fun getInstanceGivesOneInstancePerProcess() {
        // Both flags are true, so the instance counts as the default one with data collection
        // enabled.
        val config = object : CollectionConfig {
            override fun isDefaultInstance() = true
            override fun isDataCollectionDefaultEnabled() = true
        }
        val subscribed = mutableListOf<Class<*>>()
        // This registry only records each subscribed type and never calls the handler.
        val registry = object : SubscriberRegistry {
            override fun <T> subscribe(type: Class<T>, executor: Executor, handler: SubscriberRegistry.Handler<in T>) {
                subscribed += type
            }
        }
        val app = RuntimeEnvironment.getApplication()
        val first = AnalyticsProvider.getInstance(config, app, registry)
        assertSame(first, AnalyticsProvider.getInstance(config, app, registry))
        // A single entry shows the second getInstance call did not subscribe again.
        assertEquals(listOf(DataCollectionEvent::class.java), subscribed)
    }
}
