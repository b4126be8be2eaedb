package Q

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.reflect.KClass

// Stand-in for lifecycle's internal ViewModelProviders: the key helpers, on lifecycle's public API.
object ViewModelProviders {
    val ViewModelKey: CreationExtras.Key<String> = ViewModelProvider.VIEW_MODEL_KEY

    fun <T : ViewModel> getDefaultKey(modelClass: KClass<T>): String =
        "androidx.lifecycle.ViewModelProvider.DefaultKey:" + requireNotNull(modelClass.qualifiedName) {
            "Local and anonymous classes can not be ViewModels"
        }
}
