/*
 * A subscriber for the record status request. Its result and failure handlers are both empty, so
 * the outcome is discarded.
 */
package com.obrorio.wwez.viewmodel;

import com.elranix.lib_base.base.BaseBean;

import app.lib.base.net.ApiSubscriber;

public final class UpdateRecordStatusCallback extends ApiSubscriber<BaseBean<Object>> {
    @Override
    public void onResult(BaseBean<Object> t) {
    }

    @Override
    public void onFailed(String errorMsg) {
    }
}
