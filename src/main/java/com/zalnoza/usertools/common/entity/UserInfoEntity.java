/*
 * Maps the TBL_USER_INFO row onto a serializable bean holding the user's name, password, email,
 * linked account, picture and profile text. Every column is text, including numeric values such as
 * age and login_count, and the @Column names are lowercase with underscores. Values go in and out
 * through getters and setters.
 */
package com.zalnoza.usertools.common.entity;

import com.zalnoza.database.annotation.Column;
import com.zalnoza.database.annotation.Ignored;
import com.zalnoza.database.annotation.TableName;

import java.io.Serializable;

/**
 * Entity of TBL_USER_INFO, the signed-in user's row
 *
 */
@TableName(name = "TBL_USER_INFO")
public class UserInfoEntity implements Serializable {

    /**
     * Fixed serialization id; altering it stops older serialized UserInfoEntity objects from
     * deserializing.
     */
    private static final long serialVersionUID = -3254136781928375121L;

    @Column(columnName = "ID")
    @Ignored
    private Integer id;

    @Column(columnName = "user_name", defaultValue = "varchar(255)")
    private String userName;

    /**
     * password is a varchar(255) column, and getPassword returns exactly the string setPassword
     * stored.
     */
    @Column(columnName = "password", defaultValue = "varchar(255)")
    private String password;

    @Column(columnName = "create_time", defaultValue = "varchar(50)")
    private String createTime;

    @Column(columnName = "email", defaultValue = "varchar(255)")
    private String email;

    @Column(columnName = "fb_account", defaultValue = "varchar(255)")
    private String fbAccount;

    @Column(columnName = "image_url", defaultValue = "varchar(255)")
    private String imageUrl;

    /**
     * introduction and remarks are the two columns typed as text, without a length in their type.
     */
    @Column(columnName = "introduction", defaultValue = "text")
    private String introduction;

    @Column(columnName = "gender", defaultValue = "varchar(50)")
    private String gender;

    /**
     * age, gender, user_status and login_count are kept as varchar(50) text, so comparing them as
     * strings puts "10" before "9"; numeric checks need a parse first.
     */
    @Column(columnName = "age", defaultValue = "varchar(50)")
    private String age;

    @Column(columnName = "location", defaultValue = "varchar(255)")
    private String location;

    @Column(columnName = "user_status", defaultValue = "varchar(50)")
    private String userStatus;

    @Column(columnName = "login_count", defaultValue = "varchar(50)")
    private String loginCount;

    @Column(columnName = "display_name", defaultValue = "varchar(255)")
    private String displayName;

    @Column(columnName = "remarks", defaultValue = "text")
    private String remarks;

    /**
     * background is a varchar(255) string like image_url, so 255 characters is the column's stated
     * bound for either value.
     */
    @Column(columnName = "background", defaultValue = "varchar(255)")
    private String background;

    public void setId(Integer id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFbAccount() {
        return fbAccount;
    }

    public void setFbAccount(String fbAccount) {
        this.fbAccount = fbAccount;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setUserStatus(String userStatus) {
        this.userStatus = userStatus;
    }

    public void setLoginCount(String loginCount) {
        this.loginCount = loginCount;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

}
