package com.elranix.lib_base.mvvm.viewmodel

import com.elranix.lib_base.base.BaseViewModel
import com.elranix.lib_base.base.MyApplication
import com.elranix.lib_base.data.DataRepository

/** The view model of pages that need nothing beyond the base, such as the fragment container. */
class CommonViewModel(application: MyApplication, repository: DataRepository) :
    BaseViewModel<DataRepository>(application, repository)
