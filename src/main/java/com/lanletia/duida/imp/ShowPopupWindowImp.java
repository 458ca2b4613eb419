/*
 * Contract for items a popup list shows: a name and an id.
 */
package com.lanletia.duida.imp;

public interface ShowPopupWindowImp {
    public String getName();

    public String getId();
}
