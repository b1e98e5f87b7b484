/*
 * Holds one product comment as the detail fragment parses it: star rating, text, creation time as
 * a display string, avatar picture and the commenter's login name, all as plain properties.
 */
package com.dalnetra.app.evaluate.bean;

import java.io.Serializable;

public class CommentReplyBean implements Serializable {
    /**
     * Filled from the Star key; the fragment stores 5 when a comment has no Star.
     */
    private int Star;
    private String Content;//评论内容
    private String CreateTimeStr;//评论创建时间
    private String CusPic;//头像
    private String LoginName;

    public String getContent() {
        return Content;
    }

    public String getCreateTimeStr() {
        return CreateTimeStr;
    }

    public String getCusPic() {
        return CusPic;
    }

    public String getLoginName() {
        return LoginName;
    }

    public int getStar() {
        return Star;
    }

    public void setContent(String content) {
        Content = content;
    }

    public void setCreateTimeStr(String createTimeStr) {
        CreateTimeStr = createTimeStr;
    }

    public void setCusPic(String cusPic) {
        CusPic = cusPic;
    }

    public void setLoginName(String loginName) {
        LoginName = loginName;
    }

    public void setStar(int star) {
        Star = star;
    }
}
