package com.solvetec.froadsqbk.base.libs.managers.alert;

import com.solvetec.froadsqbk.base.libs.managers.permission.PermissionAction;
import com.solvetec.froadsqbk.base.libs.managers.permission.PermissionResult;
import com.solvetec.froadsqbk.base.libs.managers.permission.request.PermissionRationale;

import java.util.List;

/**
 * 权限回调
 * 
 */
public interface Callback {
    /** 处理询问结果 */
    void process(PermissionResult result);
    
    /** 
     * 处理询问框 
     * @param rationales 权限组
     * */
    void processList(List<PermissionRationale> rationales, PermissionAction action);
}
