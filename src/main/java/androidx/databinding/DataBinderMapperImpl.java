/*
 * Merges the app module's binding mapper with the later module's mapper, so DataBindingUtil can
 * find layouts in either one.
 */
package androidx.databinding;

/**
 * The mapper DataBindingUtil loads (the data-binding compiler makes this per app): it hands on to
 * the app module's mapper and those it depends on.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {

    DataBinderMapperImpl() {
        addMapper(new ie.dalmetix.DataBinderMapperImpl());
        addMapper(new ie.dalmetix.base.databinding.LaterDataBinderMapper());
    }
}
