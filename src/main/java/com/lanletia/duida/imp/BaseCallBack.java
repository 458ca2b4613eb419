/*
 * Single-method callback that hands back one untyped result object.
 */
package com.lanletia.duida.imp;

/**
 * 基本回调
 */
public interface BaseCallBack {

    void callBack(Object object);
}
