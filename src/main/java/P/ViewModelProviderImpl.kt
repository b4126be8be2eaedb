/*
 * Returns the ViewModel held in a ViewModelStore under a key, or creates one through the factory
 * and stores it, so later calls with that key reuse it.
 */
package P

import Q.ViewModelProviders
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.MutableCreationExtras
import kotlin.reflect.KClass

class ViewModelProviderImpl(
    private val store: ViewModelStore,
    private val factory: ViewModelProvider.Factory,
    private val extras: CreationExtras
) {

    fun <T : ViewModel> getViewModel(
        modelClass: KClass<T>,
        key: String = ViewModelProviders.getDefaultKey(modelClass)
    ): T {
        val viewModel = store[key]

        if (modelClass.isInstance(viewModel)) {
            if (factory is ViewModelProvider.OnRequeryFactory) {
                // isInstance passed, so viewModel is non-null and the !! cannot throw.
                factory.onRequery(viewModel!!)
            }
            @Suppress("UNCHECKED_CAST")
            return viewModel as T
        }

        val newExtras = MutableCreationExtras(extras)
        // A copy gets the key so the shared extras stay unchanged; an object of another class
        // stored under the key is replaced by the put below.
        newExtras[ViewModelProviders.ViewModelKey] = key
        return createViewModel(factory, modelClass, newExtras).also {
            store.put(key, it)
        }
    }
}
