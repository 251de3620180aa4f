/*
 * Keeps the signed-in user as one JSON string in shared preferences under a single key, and the
 * enum constant is the only access point. Every read parses that string again. Every update reads
 * the user, changes one field and writes the whole user back, so the password is left out again on
 * each write.
 */
package com.alrozo.villager.client;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SimplePropertyPreFilter;
import com.alrozo.villager.model.User;
import com.blankj.utilcode.util.SPUtils;

/**
 * 当前登录的用户，以json保存在 SPUtils 的 app_user_info 中（不含密码）
 */
public enum UserManager {
    INSTANCE;

    private static final String KEY = "app_user_info";

    public User getUser() {
        return JSON.parseObject(SPUtils.getInstance().getString(KEY), User.class);
    }

    public void setUser(User user) {
        if (user == null) {
            SPUtils.getInstance().remove(KEY);
        } else {
            SimplePropertyPreFilter withoutPassword = new SimplePropertyPreFilter();
            withoutPassword.getExcludes().add("password");
            SPUtils.getInstance().put(KEY, JSON.toJSONString(user, withoutPassword));
        }
    }

    public String getToken() {
        // Returns an empty string when no user is stored.
        return getUser() == null ? "" : getUser().getToken();
    }

    public void updateHamlet(String unitcode, String name) {
        // Expects a stored user, because the result of the read is changed directly.
        User user = getUser();
        user.setHamletid(unitcode);
        user.setHamletname(name);
        setUser(user);
    }

    public void updateMoney(String money) {
        User user = getUser();
        user.setMoney(money);
        setUser(user);
    }

    public void updateUserName(String name) {
        User user = getUser();
        user.setName(name);
        setUser(user);
    }

    public void updateUserTitle(String url) {
        User user = getUser();
        user.setTitle(url);
        setUser(user);
    }
}
