package com.lanlelio.android.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 明星制服第二级模型
 */
public class SRPartModel implements Serializable
{
    /** 部位ID */
    private String PartId;
    /** 部位图片 */
    private String PartImage;
    /** 完结部位集合  */
    private ArrayList<PartInfoModel>PartInfo;
    
    
    /**   
     * 获取部位集合
     * @return partInfo  
     */
    public ArrayList<PartInfoModel> getPartInfo() {
        // Returns the stored list itself, possibly null. The field is typed ArrayList rather than
        // List, so setPartInfo accepts only ArrayList instances.
        return PartInfo;
    }
    /**   
     * 设置部位集合
     * @param partInfo 要设置的 partInfo   
     */
    public void setPartInfo(ArrayList<PartInfoModel> partInfo) {
        PartInfo = partInfo;
    }
    /**   
     * 获取部位ID
     * @return partId  
     */
    public String getPartId() {
        return PartId;
    }
    /**   
     * 设置部位ID
     * @param partId 要设置的 partId   
     */
    public void setPartId(String partId) {
        PartId = partId;
    }
    /**   
     * 获取部位图片
     * @return partImage  
     */
    public String getPartImage() {
        return PartImage;
    }
    /**   
     * 设置部位图片
     * @param partImage 要设置的 partImage   
     */
    public void setPartImage(String partImage) {
        PartImage = partImage;
    }
}
