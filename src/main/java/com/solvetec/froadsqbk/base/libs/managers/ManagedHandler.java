package com.solvetec.froadsqbk.base.libs.managers;

/**
 * 处理事件类
 * 
 */
public abstract class ManagedHandler extends ResultHandler {

    /**
     * 是否可用
     * 
     * @return
     */
    public abstract boolean isAvailable();

    /**
     * 是否可用
     * 
     * @return
     */
    public abstract boolean isEnabled();

    /**
     * 取得处理类名称
     * 
     * @return
     */
    public abstract String getName();

    /**
     * 取得目标类
     * 
     * @return
     */
    public abstract Class getTargetClass();

    /**
     * 执行
     * 
     */
    public abstract void execute();

}
