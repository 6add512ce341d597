/*
 * Wraps the private "LoginDetails" preferences file with string, int and boolean accessors plus a
 * full clear; each write opens its own editor and commits it synchronously.
 */
package com.fennelio.mytrolley.activity;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreference {
    SharedPreferences sharedPreference;    SharedPreferences.Editor editor;    String data;
    public SharedPreference(Context context) {
        sharedPreference=context.getSharedPreferences("LoginDetails",Context.MODE_PRIVATE);
    }
    public  void  addkeys(String key,String  value)
    {
        editor=sharedPreference.edit();
        editor.putString(key,value);
        // commit writes to disk before returning, so a getkeys call made right after sees the new
        // value.
        editor.commit();
    }
    public  void  addkeysint(String key,int value)
    {
        editor=sharedPreference.edit();
        editor.putInt(key,value);
        editor.commit();
    }
    public String getkeys(String key)
    {
        // A key that was never stored comes back as "", not null.
        data=sharedPreference.getString(key,"");
        return data;
    }

    public  void  setBoolValue(String key,  Boolean value)

    {
        editor=sharedPreference.edit();
        editor.putBoolean(key, value);
        editor.commit();

    }
    public  Boolean getBoolValue(String key)
    {
        // A key that was never stored reads as false.
        return sharedPreference.getBoolean(key,false);
    }

    public void getclear()
    {
        editor=sharedPreference.edit();
        editor.clear();
        editor.commit();
    }
    Context context;
}
