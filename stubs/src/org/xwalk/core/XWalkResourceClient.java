// Stand-in for Crosswalk (org.xwalk.core.XWalkResourceClient): load callbacks of an XWalkView, fed
// from its android.webkit.WebView. Subclasses override what they need.
package org.xwalk.core;

public class XWalkResourceClient {
    public XWalkResourceClient(XWalkView view) {
        // Nothing to keep: every callback is given the view again.
    }

    public void onLoadFinished(XWalkView view, String url) {
        // Hook: Crosswalk does nothing more here by default.
    }

    public void onProgressChanged(XWalkView view, int progressInPercent) {
        // Hook: Crosswalk does nothing more here by default.
    }
}
