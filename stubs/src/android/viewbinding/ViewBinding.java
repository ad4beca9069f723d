// Stand-in for android.viewbinding.ViewBinding (the view binding runtime, not served here): the
// one-method interface that the 9.5.0 data binding runtime's ViewDataBinding implements.
package android.viewbinding;

import android.view.View;

public interface ViewBinding {
    /**
     * The outermost view of the bound layout.
     */
    View getRoot();
}
