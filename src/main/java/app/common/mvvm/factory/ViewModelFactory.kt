/*
 * Builds each requested view model by reflection, calling its public constructor that takes
 * exactly (MyApplication, DataRepository) with the stored pair; a class without one makes
 * getConstructor throw NoSuchMethodException.
 */
package app.common.mvvm.factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.elranix.lib_base.base.MyApplication
import com.elranix.lib_base.data.DataRepository

/** Creates any view model that takes (MyApplication, DataRepository). */
class ViewModelFactory(private val application: MyApplication, private val repository: DataRepository) :
    ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        modelClass.getConstructor(MyApplication::class.java, DataRepository::class.java)
            .newInstance(application, repository)
}
