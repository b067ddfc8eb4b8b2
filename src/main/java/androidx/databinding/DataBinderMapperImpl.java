/*
 * Builds the merged mapper with the app's own mapper as its only added mapper, so every layout
 * lookup resolves through that mapper.
 */
package androidx.databinding;

/**
 * The mapper DataBindingUtil looks for, which the build normally generates: it hands over to the
 * app's own mapper (jp.co.talterix.catalog.DataBinderMapperImpl).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    public DataBinderMapperImpl() {
        addMapper(new jp.co.talterix.catalog.DataBinderMapperImpl());
    }
}
