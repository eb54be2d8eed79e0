package com.solvetec.froadsqbk.base.libs.managers;

public interface Module {

    /**
     * 准备模块
     * 
     */
    public void prepare();

    /**
     * 加载模块
     * 
     */
    public void load();

    /**
     * 版本变更处理
     * 
     * @param oldv 原版本
     * @param newv 现版本
     */
    public void onVersionChanged(String oldv, String newv);

    /**
     * 增加监听
     * 
     * @param listener
     */
    public void addListener(ListenerEntry listener);

    /**
     * 获取模块名称
     * 
     */
    public String getModuleName();
}
