/*
 * Callback carrying the organization id and list position of a chosen row.
 */
package com.lanletia.duida.imp;

public interface ChooseOrganizationListener {

    void listViewClick(String organizationId, int position);
}
