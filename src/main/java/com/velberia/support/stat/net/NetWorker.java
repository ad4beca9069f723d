/*
 * Front door for network calls: request rewrites the URL domain through DNSWorker when asked, then
 * hands the request to a shared NetCore, and turns any exception into a logged null result.
 */
package com.velberia.support.stat.net;

import com.velberia.support.stat.net.dns.DNSWorker;
import com.velberia.support.stat.utils.LogUtil;
import com.velberia.support.stat.utils.Utils;

public class NetWorker {

    private static final NetCore mCore = new NetCore();

    private NetWorker() {
    }

    public static NetWorker getInstance(){
        return InstanceHolder.sInstance;
    }

    private static final class InstanceHolder{
        private static NetWorker sInstance =new NetWorker();
    }

    public NetResp request(NetReq req) {
        NetResp resp = null;
        try {
            checkTransDomain(req);
            resp = mCore.doReq(req);
        }catch (Exception e) {
            LogUtil.e(e.getMessage(), e);
        }

        return resp;
    }

    private void checkTransDomain(NetReq req){
        if (req.transDomain) {
            // Mutates req.url in place; the Host header comes from innerUrl, so the server still
            // sees the original host name.
            req.url = DNSWorker.getInstance().transUrlDomain(req.url);

            LogUtil.d("after trans domain url is: {}", req.url);

            String host = req.getHost();
            if (!Utils.isEmpty(host)) {
                req.setHeads("Host", host);
            }
        }
    }

    public long requestNetworkDateTime(String url){
        try {
            return mCore.getWebsiteDatetime(url);
        } catch (Exception e) {
            LogUtil.e(e.getMessage(), e);
        }

        // 0 signals a failure here, but is also what getDate yields when the reply has no Date
        // header.
        return 0;
    }

}
