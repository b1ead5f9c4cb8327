/*
 * Describes one recommended topic with its name, description, images, link, rank, part and type,
 * and carries the list of RecommendProduct items that belong to it. Every member is a plain
 * accessor except getPartIdStr, which turns the integer part id into text. Because
 * RecommendProduct is also Serializable, an instance serializes together with its products as long
 * as the list implementation itself is Serializable. No serialVersionUID is declared, so the
 * runtime derives one.
 */
package com.lanlelio.android.model;

import java.io.Serializable;
import java.util.List;

/**
 * @ClassName: RecommendTopic
 * @Description: 推荐主题
 */
public class RecommendTopic implements Serializable {

    public static final String TAG = "RecommendTopic";
    private String Description;
    private String Image;
    private String Link;
    private int PartId;
    private int Rank;
    private List<RecommendProduct> SpecialRecommendProducts;
    private String SubImage;
    /**
     * TopicId holds one integer id, while TopicIds below holds text; the class never relates the
     * two.
     */
    private int TopicId;
    private String TopicIds;
    private String TopicName;
    private String type;

    public String getDescription() {
        return Description;
    }

    public String getImage() {
        return Image;
    }

    public String getLink() {
        return Link;
    }

    public int getPartId() {
        return PartId;
    }

    /**
     * Returns the decimal text of PartId through String.valueOf, so PartId 12 gives "12" and -1
     * gives "-1"; it never returns null.
     */
    public String getPartIdStr() {
        return String.valueOf(PartId);
    }

    public int getRank() {
        return Rank;
    }

    /**
     * Returns the stored list itself, which stays null until setSpecialRecommendProducts is
     * called.
     */
    public List<RecommendProduct> getSpecialRecommendProducts() {
        return SpecialRecommendProducts;
    }

    public String getSubImage() {
        return SubImage;
    }

    public int getTopicId() {
        return TopicId;
    }

    public String getTopicIds() {
        return TopicIds;
    }

    public String getTopicName() {
        return TopicName;
    }

    public String getType() {
        return type;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public void setImage(String image) {
        Image = image;
    }

    public void setLink(String link) {
        this.Link = link;
    }

    public void setPartId(int partId) {
        PartId = partId;
    }

    public void setRank(int rank) {
        Rank = rank;
    }

    public void setSpecialRecommendProducts(List<RecommendProduct> specialRecommendProducts) {
        SpecialRecommendProducts = specialRecommendProducts;
    }

    public void setSubImage(String subImage) {
        SubImage = subImage;
    }

    public void setTopicId(int topicId) {
        TopicId = topicId;
    }

    public void setTopicIds(String topicIds) {
        TopicIds = topicIds;
    }

    public void setTopicName(String topicName) {
        TopicName = topicName;
    }

    public void setType(String type) {
        this.type = type;
    }
}
