/*
 * Checks that ViewModelProviderImpl reuses a stored model of the same class. It also checks that
 * asking for another class under the same key makes a new model that replaces the stored one.
 */
package P

import Q.ViewModelProviders
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class ViewModelProviderImplTest {
    class First : ViewModel()
    class Second : ViewModel()

    @Test
    fun getViewModelReusesAStoredModelOfTheSameTypeAndReplacesOneOfAnother() {
        /**
         * Records the VIEW_MODEL_KEY extra that the factory receives on each create, so the test
         * can count creations and see their keys.
         */
        val keys = mutableListOf<String?>()
        val factory = object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
                keys += extras[ViewModelProvider.VIEW_MODEL_KEY]
                return modelClass.getDeclaredConstructor().newInstance()
            }
        }
        val store = ViewModelStore()
        val provider = ViewModelProviderImpl(store, factory, CreationExtras.Empty)
        val first = provider.getViewModel(First::class)
        /**
         * The second request for First must return the stored model without calling the factory.
         */
        assertSame(first, provider.getViewModel(First::class))

        val key = ViewModelProviders.getDefaultKey(First::class)
        /**
         * This uses First's default key on purpose, so Second's model collides with the stored
         * First.
         */
        val second = provider.getViewModel(Second::class, key)
        assertTrue(second is Second)
        assertNotSame(first, store[key])
        /**
         * There are exactly two creations, First and then Second. Both got the key that
         * getDefaultKey gives for First, so First's request used that default key.
         */
        assertEquals(listOf(key, key), keys)
    }
}
