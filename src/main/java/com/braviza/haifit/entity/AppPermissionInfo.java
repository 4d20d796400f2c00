/*
 * Holds one entry of the permission management list: the texts shown, whether access is granted,
 * and the permission names it covers.
 */
package com.braviza.haifit.entity;

/**
 * 权限管理列表项
 */
public class AppPermissionInfo {
    private String title;
    private String content;
    private boolean authorize;
    /**
     * Stored and returned as the same array reference, so a change by any holder shows through.
     */
    private String[] permission;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isAuthorize() {
        return authorize;
    }

    public void setAuthorize(boolean authorize) {
        this.authorize = authorize;
    }

    public String[] getPermission() {
        return permission;
    }

    public void setPermission(String[] permission) {
        this.permission = permission;
    }
}
