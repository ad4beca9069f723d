/*
 * Plain data holder with three public mutable fields and no logic.
 */
package com.velberia.support.stat.net;

import java.util.List;
import java.util.Map;

/**
 * 网络请求结果: 状态码、响应头, 以及状态码为200时的内容
 */
public class NetResp {
    public int status;
    public Map<String, List<String>> heads;
    public String content;
}
