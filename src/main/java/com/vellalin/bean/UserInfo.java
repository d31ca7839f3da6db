/*
 * Carries the game role's data that is submitted to the SDK. Every getter except the one for the
 * server id replaces a null or empty value with a default and writes that default back into the
 * field. Later reads then return the default until a setter stores something else.
 */
package com.vellalin.bean;

public class UserInfo {
    //     用户角色余额
    private String game_user_balance;
    //     用户角色vip等级
    private String game_user_game_vip;
    //     用户角色等级
    private String game_user_lv;
    //      用户角色所属帮派
    private String game_user_party_name;
    //      用户角色名
    private String game_user_role_name;
    //      用户角色id
    private String game_user_roleid;
    //      用户所在服务器名
    private String game_user_server_name;
    private String game_user_server_id;
    
    /**
     * An unset balance reads as "0"; an empty string counts as unset too.
     */
    public String getGame_user_balance() {
        if(game_user_balance==null||"".equals(game_user_balance)){
            game_user_balance = "0";
        }
        return game_user_balance;
    }
    public void setGame_user_balance(String game_user_balance) {
        this.game_user_balance = game_user_balance;
    }
    /**
     * Defaults to "vip0", so this getter never returns null or an empty string.
     */
    public String getGame_user_game_vip() {
        if(game_user_game_vip==null||"".equals(game_user_game_vip)){
            game_user_game_vip = "vip0";
        }
        return game_user_game_vip;
    }
    public void setGame_user_game_vip(String game_user_game_vip) {
        this.game_user_game_vip = game_user_game_vip;
    }
    /**
     * An unset level reads as "1".
     */
    public String getGame_user_lv() {
        if(game_user_lv==null||"".equals(game_user_lv)){
            game_user_lv = "1";
        }
        return game_user_lv;
    }
    public void setGame_user_lv(String game_user_lv) {
        this.game_user_lv = game_user_lv;
    }
    /**
     * This getter and the next three fall back to the same placeholder text "蘑菇".
     */
    public String getGame_user_party_name() {
        if(game_user_party_name==null||"".equals(game_user_party_name)){
            game_user_party_name = "蘑菇";
        }
        return game_user_party_name;
    }
    public void setGame_user_party_name(String game_user_party_name) {
        this.game_user_party_name = game_user_party_name;
    }
    public String getGame_user_role_name() {
        if(game_user_role_name==null||"".equals(game_user_role_name)){
            game_user_role_name = "蘑菇";
        }
        return game_user_role_name;
    }
    public void setGame_user_role_name(String game_user_role_name) {
        this.game_user_role_name = game_user_role_name;
    }
    /**
     * The role id falls back to the same text placeholder as the names, not to a number.
     */
    public String getGame_user_roleid() {
        if(game_user_roleid==null||"".equals(game_user_roleid)){
            game_user_roleid = "蘑菇";
        }
        return game_user_roleid;
    }
    public void setGame_user_roleid(String game_user_roleid) {
        this.game_user_roleid = game_user_roleid;
    }
    public String getGame_user_server_name() {
        if(game_user_server_name==null||"".equals(game_user_server_name)){
            game_user_server_name = "蘑菇";
        }
        return game_user_server_name;
    }
    public void setGame_user_server_name(String game_user_server_name) {
        this.game_user_server_name = game_user_server_name;
    }
    /**
     * Unlike the other getters this one has no default, so it returns null until a server id is
     * set.
     */
    public String getGame_user_server_id() {
        return game_user_server_id;
    }
    public void setGame_user_server_id(String game_user_server_id) {
        this.game_user_server_id = game_user_server_id;
    }
    
    
    
}
