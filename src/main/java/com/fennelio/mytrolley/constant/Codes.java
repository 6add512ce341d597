/*
 * Groups request codes in a nested interface; profile editing uses 111.
 */
package com.fennelio.mytrolley.constant;

public interface Codes
{
    public static interface RequestCode
    {
        int REQ_CODE_EDIT_PROFILE = 111;
    }

}
