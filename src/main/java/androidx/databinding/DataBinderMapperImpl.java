/*
 * Registers the app's generated binder mapper, so DataBindingUtil's layout lookups reach the app's
 * bindings.
 */
package androidx.databinding;

/** The class DataBindingUtil instantiates; normally generated into the app. */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.obrorio.wwez.DataBinderMapperImpl());
    }
}
