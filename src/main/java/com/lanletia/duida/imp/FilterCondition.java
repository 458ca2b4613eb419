/*
 * Contract for a filter option: its name, id and chosen state, all as strings.
 */
package com.lanletia.duida.imp;

public interface FilterCondition {

    String getName();

    String getId();
    String isChoose();
}
