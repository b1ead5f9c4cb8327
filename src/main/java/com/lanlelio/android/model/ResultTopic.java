/*
 * Groups a topic's id and title with two lists of ResultPost, all posts and popular posts, and a
 * separate post count; fields are set and read only through plain accessors.
 */
package com.lanlelio.android.model;

import java.io.Serializable;
import java.util.List;

/**
 * 主题模型
 */
public class ResultTopic implements Serializable
{
    public static final String TAG = "ResultTopic";

    /** 主题ID */
    private String _id;
    /** 段子数 */
    private int AllPostCount;
    /** 贴文列表 */
    private List<ResultPost> AllPostList;
    /** 热门贴文 */
    private List<ResultPost> HotPostList;
    /** 主题标题 */
    private String TopicTitle;

    /**
     * Stored on its own, not derived from AllPostList, so it need not equal that list's size; set
     * both when either changes.
     */
    public int getAllPostCount()
    {
        return AllPostCount;
    }

    public List<ResultPost> getAllPostList()
    {
        return AllPostList;
    }

    /**
     * Returns the stored list itself, not a copy; null until setHotPostList runs.
     */
    public List<ResultPost> getHotPostList()
    {
        return HotPostList;
    }

    public String getTopicTitle()
    {
        return TopicTitle;
    }

    public String get_id()
    {
        return _id;
    }

    public void setAllPostCount(int allPostCount)
    {
        AllPostCount = allPostCount;
    }

    public void setAllPostList(List<ResultPost> allPostList)
    {
        AllPostList = allPostList;
    }

    public void setHotPostList(List<ResultPost> hotPostList)
    {
        HotPostList = hotPostList;
    }

    public void setTopicTitle(String topicTitle)
    {
        TopicTitle = topicTitle;
    }

    public void set_id(String _id)
    {
        this._id = _id;
    }

}
