package androidx.databinding;

import android.view.View;

import java.util.List;

/**
 * Stand-in for androidx.databinding's DataBinderMapper (databinding-runtime, which no registry here serves): the
 * base of the DataBinderMapperImpl each module generates. Each mapper binds the layouts of its module and lists
 * the mappers of the modules it depends on.
 */
public abstract class DataBinderMapper {
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);

    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId);

    public abstract int getLayoutId(String tag);

    public abstract String convertBrIdToString(int localId);

    public abstract List<DataBinderMapper> collectDependencies();
}
