/*
 * Routes every binding lookup through the merged mapper to the app's own mapper, which is
 * registered once when this mapper is built.
 */
package androidx.databinding;

import app.databinding.AppDataBinderMapper;

/**
 * The mapper DataBindingUtil loads by this name: it hands on the app's own mapper. The
 * data-binding compiler writes this class for each app.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new AppDataBinderMapper());
    }
}
