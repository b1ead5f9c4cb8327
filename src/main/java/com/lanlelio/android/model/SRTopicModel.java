package com.lanlelio.android.model;

import java.io.Serializable;
import java.util.Date;

/**
 *      明星制服一级主题模型
 */
public class SRTopicModel implements Serializable {
    /** 主题ID */
    private int TopicId;
    /** 主题名称 */
    private String TopicName;
    /** 背景图片 */
    private String BackgroundImage;
    /** 缩略图   */
    private String Image;
    /** 更新日期 */
    private Date LastUpdateDate;
    /** 描述 */
    private String Description;
    /** 是否有新数据 */
    private boolean IsNew;
    /** 主题图片  */
    private String SubImage;
    /**   
     * 获取主题ID
     * @return topicId  
     */
    public int getTopicId() {
        // Plain int, 0 until set. No serialVersionUID is declared for this class, so its
        // serialized form tracks the class shape.
        return TopicId;
    }
    /**   
     * 设置主题ID
     * @param topicId 要设置的 topicId   
     */
    public void setTopicId(int topicId) {
        TopicId = topicId;
    }
    /**   
     * 获取主题名称
     * @return topicName  
     */
    public String getTopicName() {
        return TopicName;
    }
    /**   
     * 设置主题名称
     * @param topicName 要设置的 topicName   
     */
    public void setTopicName(String topicName) {
        TopicName = topicName;
    }
    /**   
     * 获取背景图片
     * @return backgroundImage  
     */
    public String getBackgroundImage() {
        return BackgroundImage;
    }
    /**   
     * 设置背景图片
     * @param backgroundImage 要设置的 backgroundImage   
     */
    public void setBackgroundImage(String backgroundImage) {
        BackgroundImage = backgroundImage;
    }
    /**   
     * 获取缩略图
     * @return image  
     */
    public String getImage() {
        // Image, SubImage and BackgroundImage are three independent values. None of the getters
        // falls back to another when one is empty.
        return Image;
    }
    /**   
     * 设置缩略图
     * @param image 要设置的 image   
     */
    public void setImage(String image) {
        Image = image;
    }
    /**   
     * 获取更新日期
     * @return lastUpdateDate  
     */
    public Date getLastUpdateDate() {
        // Returns the stored Date itself. Date is mutable, so caller edits change this model.
        return LastUpdateDate;
    }
    /**   
     * 设置更新日期
     * @param lastUpdateDate 要设置的 lastUpdateDate   
     */
    public void setLastUpdateDate(Date lastUpdateDate) {
        // Keeps the caller's Date reference, not a copy.
        LastUpdateDate = lastUpdateDate;
    }
    /**   
     * 获取描述
     * @return description  
     */
    public String getDescription() {
        return Description;
    }
    /**   
     * 设置描述
     * @param description 要设置的 description   
     */
    public void setDescription(String description) {
        Description = description;
    }
    /**   
     * 获取是否有新数据
     * @return isNew  
     */
    public boolean isIsNew() {
        // Stored flag, not derived from LastUpdateDate. The two can disagree.
        return IsNew;
    }
    /**   
     * 设置是否有新数据
     * @param isNew 要设置的 isNew   
     */
    public void setIsNew(boolean isNew) {
        IsNew = isNew;
    }
    /**   
     * 获取主题图片
     * @return subImage  
     */
    public String getSubImage() {
        return SubImage;
    }
    /**   
     * 设置主题图片
     * @param subImage 要设置的 subImage   
     */
    public void setSubImage(String subImage) {
        SubImage = subImage;
    }
    
}
