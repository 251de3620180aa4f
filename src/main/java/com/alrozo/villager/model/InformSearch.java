/*
 * xUtils database entity for saved notice search history, stored in the inform_search table.
 */
package com.alrozo.villager.model;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 通知搜索历史
 */
@Table(name = "inform_search")
public class InformSearch {
    /**
     * Integer key that the database generates on insert.
     */
    @Column(name = "id", isId = true, autoGen = true)
    private int id;
    @Column(name = "userId")
    private String userId;
    @Column(name = "content")
    private String content;
    /**
     * Has the UNIQUE column constraint, so no two rows can share this value; a duplicate insert
     * fails in the database, not in this class.
     */
    @Column(name = "userIdContent", property = "UNIQUE")
    private String userIdContent;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUserIdContent() {
        return userIdContent;
    }

    public void setUserIdContent(String userIdContent) {
        this.userIdContent = userIdContent;
    }
}
