package androidx.databinding;

/**
 * The mapper DataBindingUtil loads: the app's mapper, which brings in the base adapters' mapper
 * through its dependencies.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new au.gov.belleren.vicroads.victraffic.DataBinderMapperImpl());
  }
}
