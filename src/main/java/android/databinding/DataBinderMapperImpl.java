package android.databinding;

/**
 * The mapper DataBindingUtil looks up by this name: it merges the app's mapper and, through its
 * collectDependencies, the base adapters' mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.velberia.areyouokspeak.DataBinderMapperImpl());
  }
}
