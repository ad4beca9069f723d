/*
 * Plain data holders for the SDK parameters the server sends down: per-event routing, timing,
 * disable and encryption settings, the report and debug URLs, gzip size limits, and batching
 * tactics for each power and network condition. BaseTactics carries the send gap and batch size
 * that its four empty subclasses inherit unchanged, while PowerRemain adds a battery percentage.
 * Every toString except ABTestTag's ends with a newline, so several objects appended one after
 * another print one per line.
 */
package com.velberia.support.stat.logic.model;

import java.util.Set;

/**
 * 服务端下发的SDK动态参数对象
 *
 */
public class DynamicParam {

    /**
     * Holds only two public strings and has no toString, so printing it falls back to Object's
     * default form.
     */
    public static class ABTestTag {
        public String groupId;
        public String abTestName;
    }

    public static class Event {
        /** 事件名称 */
        public String name;
        /** 当前事件需要发送到的路由url */
        public String sendUrls;
        /** 当前事件是否立即发送 */
        public boolean sendTimely;
        /** 当前事件是否禁用. true:禁用; false:启用 */
        public boolean disable;
        /** 当前事件需要加密的参数名称列表 */
        public Set<String> encryptAttrs;

        /**
         * Builds a one-line dump that ends in a trailing comma and a newline, e.g.
         * "{name=a,url=u,send-timely=true,disable=false,encrypts=...,}".
         */
        public String toString() {
            StringBuilder builder = new StringBuilder(64);
            builder.append("{");
            builder.append("name=").append(name).append(",");
            builder.append("url=").append(sendUrls).append(",");
            builder.append("send-timely=").append(sendTimely).append(",");
            builder.append("disable=").append(disable).append(",");
            // A null encryption set prints as nothing after "encrypts=" instead of the word null;
            // otherwise the set's own toString is used.
            builder.append("encrypts=").append(encryptAttrs == null ? "" : encryptAttrs.toString()).append(",");
            builder.append("}");
            builder.append("\n");
            return builder.toString();
        }
    }

    public static class SendUrl {
        /** 用于发送上报数据的url */
        public String urls;
        /** 用于发送Debug数据的url */
        public String debugUrls;

        public String toString() {
            StringBuilder builder = new StringBuilder(64);
            builder.append("{");
            builder.append("d-url=").append(urls).append(",");
            builder.append("d-debug-url=").append(debugUrls);
            builder.append("}");
            builder.append("\n");
            return builder.toString();
        }
    }

    public static class TransportControl {
        /** 当前最大的gzip大小 */
        public int gzipSize;
        /** 当前单次上报最大的gzip大小 */
        public int splitSize;

        public String toString() {
            StringBuilder builder = new StringBuilder(32);
            builder.append("{");
            builder.append("gzip=").append(gzipSize).append(",");
            builder.append("split=").append(splitSize);
            builder.append("}");
            builder.append("\n");
            return builder.toString();
        }

    }

    /**
     * The field pair and toString defined here are shared by the four condition classes below,
     * which differ only in their type.
     */
    public static class BaseTactics {
        /** 发送间隔 */
        public int sendGap;
        /** 单个批次最大发送条数 */
        public int totalSize;

        public String toString() {
            StringBuilder builder = new StringBuilder(32);
            builder.append("{");
            builder.append("sendGap=").append(sendGap).append(",");
            builder.append("totalSize=").append(totalSize);
            builder.append("}");
            builder.append("\n");
            return builder.toString();
        }
    }

    /**
     * Adds nothing to BaseTactics, so its fields and printed form are exactly those of the base
     * class.
     */
    public static class PowerAndWifi extends BaseTactics {
    }

    public static class PowerNotWifi extends BaseTactics {
    }

    public static class UsbAndWifi extends BaseTactics {
    }

    public static class UsbNotWifi extends BaseTactics {
    }

    public static class PowerRemain extends BaseTactics {
        /** 允许发送数据的电量百分比 */
        public int percent;

        /**
         * Overridden only to insert percent between sendGap and totalSize; the base fields are
         * printed in the same format.
         */
        public String toString() {
            StringBuilder builder = new StringBuilder(64);
            builder.append("{");
            builder.append("sendGap=").append(sendGap).append(",");
            builder.append("percent=").append(percent).append(",");
            builder.append("totalSize=").append(totalSize);
            builder.append("}");
            builder.append("\n");
            return builder.toString();
        }
    }
}
