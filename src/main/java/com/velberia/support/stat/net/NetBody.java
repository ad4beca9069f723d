/*
 * Holds a request body string and whether it should be sent gzip-compressed; the setters return
 * this for chaining, clear resets to an empty, uncompressed body, and hashContent reports
 * non-empty content.
 */
package com.velberia.support.stat.net;

import com.velberia.support.stat.utils.Utils;

public class NetBody {

    public boolean isCompress;
    public String content;

    public NetBody setContent(String content) {
        this.content = content;
        return this;
    }

    public NetBody setCompress(boolean compress) {
        this.isCompress = compress;
        return this;
    }

    public void clear() {
        this.content = "";
        this.isCompress = false;
    }

    public boolean hashContent() {
        return !Utils.isEmpty(content);
    }
}
