/*
 * Receives a list position for each address edit, select or delete action.
 */
package com.fennelio.mytrolley.callback;

public interface AddressCallback
{
    public void onEditAddress(int pos);
    public void onSelectAddress(int pos);
    public void onDeleteAddress(int pos);
}
