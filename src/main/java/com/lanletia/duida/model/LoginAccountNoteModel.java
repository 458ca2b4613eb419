/*
 * Holds one locally saved login account: record id, head image, nickname, user id, login name and
 * password. The six-argument constructor fills every field at once, and the empty constructor
 * leaves all of them null for the setters.
 */
package com.lanletia.duida.model;

/**
 * 本地保存的登录账号记录
 */
public class LoginAccountNoteModel {
    /**
     * 本地登录记录表的自增id
     */
    private String id;
    private String head_image;
    private String login_name;
    private String login_psw;
    private String nick_name;
    private String user_id;

    public LoginAccountNoteModel() {
    }

    /**
     * 按登录记录表的列顺序创建
     */
    public LoginAccountNoteModel(String id, String head_image, String nick_name, String user_id, String login_name, String login_psw) {
        // The parameter order differs from the field order because nick_name and user_id come
        // before login_name and login_psw, so callers must follow the parameters.
        this.id = id;
        this.head_image = head_image;
        this.nick_name = nick_name;
        this.user_id = user_id;
        this.login_name = login_name;
        this.login_psw = login_psw;
    }

    /**
     * id has a getter but no setter, so only the six-argument constructor can set it.
     */
    public String getId() {
        return id;
    }

    public String getHead_image() {
        return head_image;
    }

    public void setHead_image(String head_image) {
        this.head_image = head_image;
    }

    public String getLogin_name() {
        return login_name;
    }

    public void setLogin_name(String login_name) {
        this.login_name = login_name;
    }

    public String getLogin_psw() {
        return login_psw;
    }

    public void setLogin_psw(String login_psw) {
        this.login_psw = login_psw;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
