// Stand-in for the draralio video SDK (outside code, not served): comment settings.
package com.draralio.sdk.ui.configs;

public class CommentConfig {
    public enum CommentType {
        SHOW_COMMENT, DISMISS_COMMENT
    }
}
