package com.lanlelio.android.model;

import java.io.Serializable;
import java.util.Date;
import java.util.UUID;

/**
 * 用户更新用户模型
 */
public class ResultUser implements Serializable
{
    private static final long serialVersionUID = 1L;

    /** ID */
    private String _id;
    /** 用户ID */
    private UUID UserID;
    /** 用户昵称 */
    private String UserName;
    /** 用户头像 */
    private String UserFace;
    /** 记录状态  普通用户1     版主2   */
    private int Role;
    /** 是否为新用户  是:true  否:false */
    private boolean IsNew;
    /** 上次与用户互动时间 */
    private Date VisitTime;
    /** 用户此时状态  已签到 1   注册    0 */
    private int UserStatus;
    /**   
     * 获取记录状态
     * @return role  
     */
    public int getRole() {
        // No check is made here. Values other than 1 and 2 pass through unchanged.
        return Role;
    }
    /**   
     * 设置记录状态
     * @param role 要设置的 role   
     */
    public void setRole(int role) {
        Role = role;
    }
    /**   
     * 获取是否新用户
     * @return isNew  
     */
    public boolean isIsNew() {
        return IsNew;
    }
    /**   
     * 设置是否新用户
     * @param isNew 要设置的 isNew   
     */
    public void setIsNew(boolean isNew) {
        IsNew = isNew;
    }
    /**   
     * 获取用户头像
     * @return userFace  
     */
    public String getUserFace() {
        return UserFace;
    }
    /**   
     * 设置用户头像
     * @param userFace 要设置的 userFace   
     */
    public void setUserFace(String userFace) {
        UserFace = userFace;
    }
    /**
     * This is the only constructor. Fields it skips stay at their defaults: Role is 0, which is
     * neither documented value (1 or 2); UserStatus is 0; IsNew is false; UserID and VisitTime are
     * null.
     */
    public ResultUser(String _id,String userName,String userFace)
    {
        this._id = _id;
        this.UserName = userName;
        this.UserFace = userFace;
    }
    /**   
     * 获取用户ID
     * @return userId  
     */
    public UUID getUserId() {
        return UserID;
    }
    /**   
     * 设置用户ID
     * @param userId 要设置的 userId   
     */
    public void setUserId(UUID userId) {
        this.UserID = userId;
    }
    /**   
     * 获取用户昵称
     * @return userName  
     */
    public String getUserName() {
        return UserName;
    }
    /**   
     * 设置用户昵称
     * @param userName 要设置的 userName   
     */
    public void setUserName(String userName) {
        this.UserName = userName;
    }
    /**   
     * 获取主键ID
     * @return _id  
     */
    public String get_id() {
        return _id;
    }
    /**   
     * 设置主键ID
     * @param _id 要设置的 _id   
     */
    public void set_id(String _id) {
        this._id = _id;
    }
    /**   
     * 获取上次与用户互动时间
     * @return visitTime  
     */
    public Date getVisitTime() {
        // Returns the stored Date itself. Date is mutable, so changing it changes this user.
        return VisitTime;
    }
    /**   
     * 设置上次与用户互动时间
     * @param visitTime 要设置的 visitTime   
     */
    public void setVisitTime(Date visitTime) {
        VisitTime = visitTime;
    }
    /**   
     * 获取用户此时状态
     * @return userStatus  
     */
    public int getUserStatus() {
        return UserStatus;
    }
    /**   
     * 设置用户此时状态
     * @param userStatus 要设置的 userStatus   
     */
    public void setUserStatus(int userStatus) {
        // Not validated against the documented 0 and 1.
        UserStatus = userStatus;
    }
}
