/*
 * Holds one visitor record: the user's UUID, name, face image, role, status and visit time, plus a
 * separate string _id. Every member is a plain accessor with no checks, so UserID and _id are
 * independent and either may be null. The class is Serializable without a declared
 * serialVersionUID, and since UUID and Date are both Serializable, every field serializes.
 */
package com.lanlelio.android.model;

import java.io.Serializable;
import java.util.Date;
import java.util.UUID;

/**
 * @ClassName: ResultPeople
 */
public class ResultPeople implements Serializable {

    public static final String TAG = "ResultPeople";
    /**
     * 角色
     */
    private int Role;
    /**
     * 头像
     */
    private String UserFace;
    /**
     * 会员编号
     */
    private UUID UserID;
    /**
     * 会员名字
     */
    private String UserName;
    /**
     * 会员状态
     */
    private int UserStatus;
    /**
     * 来访时间
     */
    private Date VisitTime;
    /**
     * Id
     */
    private String _id;

    public int getRole() {
        return Role;
    }

    public String getUserFace() {
        return UserFace;
    }

    /**
     * Returns a java.util.UUID, so an id that arrives as text must be converted before it is
     * passed to setUserID.
     */
    public UUID getUserID() {
        return UserID;
    }

    public String getUserName() {
        return UserName;
    }

    public int getUserStatus() {
        return UserStatus;
    }

    public Date getVisitTime() {
        return VisitTime;
    }

    public String get_id() {
        return _id;
    }

    public void setRole(int role) {
        Role = role;
    }

    public void setUserFace(String userFace) {
        UserFace = userFace;
    }

    public void setUserID(UUID userID) {
        UserID = userID;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public void setUserStatus(int userStatus) {
        UserStatus = userStatus;
    }

    public void setVisitTime(Date visitTime) {
        VisitTime = visitTime;
    }

    public void set_id(String iD) {
        _id = iD;
    }
}
