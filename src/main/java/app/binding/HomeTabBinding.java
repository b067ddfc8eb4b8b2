/*
 * Holds the home tab's four view references and its HomeTabViewModel so the subclass can bind
 * them. The constructor only stores the views it is given, and HomeTabBindingImpl supplies them
 * from its mapped slots. getViewModel returns whatever setViewModel last stored, which is null
 * until then.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import jp.co.talterix.catalog.scene.home.HomeTabViewModel;

/**
 * View references for the home screen. The two SwipeRefreshLayouts are separate views. The
 * subclass's setViewModel sets mViewModel and schedules a rebind.
 */
public abstract class HomeTabBinding extends ViewDataBinding {
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout tabRefreshLayout;
    public final jp.co.talterix.catalog.view.RefreshableWebView webView;
    public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout webRefreshLayout;
    /**
     * Written only by the subclass's setViewModel, and read there when executeBindings runs.
     */
    protected HomeTabViewModel mViewModel;

    /**
     * tabRefreshLayout and webRefreshLayout share a type, so passing them in swapped order
     * compiles but binds the wrong view.
     */
    protected HomeTabBinding(Object _bindingComponent, View _root, int _localFieldCount
            , androidx.recyclerview.widget.RecyclerView recyclerView, androidx.swiperefreshlayout.widget.SwipeRefreshLayout tabRefreshLayout
            , jp.co.talterix.catalog.view.RefreshableWebView webView, androidx.swiperefreshlayout.widget.SwipeRefreshLayout webRefreshLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
        this.tabRefreshLayout = tabRefreshLayout;
        this.webView = webView;
        this.webRefreshLayout = webRefreshLayout;
    }
    public abstract void setViewModel(HomeTabViewModel ViewModel);

    @androidx.annotation.Nullable
    public HomeTabViewModel getViewModel() {
        return mViewModel;
    }
}
