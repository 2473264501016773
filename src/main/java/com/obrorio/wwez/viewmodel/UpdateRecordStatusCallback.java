package com.obrorio.wwez.viewmodel;

import com.elranix.lib_base.base.BaseBean;

import f.g.a.g.a;

/**
 * Both outcomes are ignored, so the status update is fire-and-forget.
 */
public final class UpdateRecordStatusCallback extends a<BaseBean<Object>> {
    @Override
    public void onResult(BaseBean<Object> t) {
    }

    @Override
    public void onFailed(String errorMsg) {
    }
}
