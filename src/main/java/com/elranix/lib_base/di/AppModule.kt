package com.elranix.lib_base.di

import app.common.mvvm.factory.ViewModelFactory
import app.lib.base.net.HttpClient
import com.elranix.lib_base.base.MyApplication
import com.elranix.lib_base.data.DataRepository
import com.elranix.lib_base.data.source.impl.HttpDataImpl
import com.elranix.lib_base.data.source.impl.LocalDataImpl
import org.koin.core.module.Module
import org.koin.dsl.module

/** The app's Koin module: the API, the data repository and the view-model factory. */
fun getAppModule(): Module = module {
    single { HttpClient.createApiService() }
    single { DataRepository(HttpDataImpl(get()), LocalDataImpl()) }
    single { ViewModelFactory(MyApplication.getInstance(), get()) }
}
