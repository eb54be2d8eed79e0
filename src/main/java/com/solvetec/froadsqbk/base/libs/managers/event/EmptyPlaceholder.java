package com.solvetec.froadsqbk.base.libs.managers.event;

/**
 * 占位的文件
 * 
 */
class EmptyPlaceholder {}
