package com.solvetec.froadsqbk.base.libs.managers.alert;

/**
 * 占位文件
 * 
 */
class EmptyPlaceholder {}
