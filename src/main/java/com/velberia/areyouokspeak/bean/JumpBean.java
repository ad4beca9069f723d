package com.velberia.areyouokspeak.bean;

/**
 * A push message's jumpContent: the action (MainActivity.JUMP_ACTION_*), the class it concerns
 * and, for other screens, where to jump.
 */
public class JumpBean {
    private String action;
    private String classId;
    private Content content;

    public String getAction() {
        return action;
    }

    public String getClassId() {
        return classId;
    }

    public Content getContent() {
        return content;
    }

    public static class Content {
        /**
         * Const.JUMP_TYPE_OUTER opens jumpUrl outside the app, any other value in the inner web page.
         */
        private int jumpType;
        private String jumpUrl;

        public int getJumpType() {
            return jumpType;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }
    }
}
