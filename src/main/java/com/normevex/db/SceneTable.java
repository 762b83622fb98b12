package com.normevex.db;

import java.io.Serializable;

/**
 * 情景
 */
public class SceneTable implements Serializable {
    /**
     * ID
     */
    public String sceneId;
    /**
     * 区域ID
     */
    public String areaId;
    /**
     * 场景名称
     */
    public String name;
    /**
     * 更新时间
     */
    public long updated;
    /**
     * 创建时间
     */
    public long created;
    /**
     * 启用状态
     */
    public Integer status;
    /**
     * 关联条件集合
     */
    public long termsRelation;
    /**
     * 执行状态
     */
    public int executeStatus;
    /**
     * 场景类型
     */
    public int sceneType;
    /**
     * 排序号
     */
    public long seqNo;
    /**
     * 场景标签
     */
    public int sceneTag;
    /**
     * 场景图片
     */
    public String sceneImg;
    /**
     * 场景描述
     */
    public String sceneDesc;
    /**
     * 场景执行次数
     */
    public int frequency;
}
