/*
 * An empty view model that only forwards the application and repository to BaseViewModel, giving a
 * video screen its view model type.
 */
package com.obrorio.wwez.viewmodel;

import com.elranix.lib_base.base.BaseViewModel;
import com.elranix.lib_base.base.MyApplication;
import com.elranix.lib_base.data.DataRepository;

public final class VideoViewModel extends BaseViewModel<DataRepository> {
    public VideoViewModel(MyApplication application, DataRepository dataRepository) {
        super(application, dataRepository);
    }
}
