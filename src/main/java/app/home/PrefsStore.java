/*
 * Reads and writes small values in two private SharedPreferences files: "hello" holds the general
 * strings and booleans, and "first_come" holds a separate set of strings. Every method reopens its
 * file by name, so the methods need no setup and can be called in any order.
 */
package app.home;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsStore {
    /**
     * value is unboxed by putBoolean, so null throws. apply writes to disk asynchronously.
     */
    public static void saveBoolean(String key,Boolean value,Context context){
        SharedPreferences sp = context.getSharedPreferences("hello",Context.MODE_PRIVATE);
        SharedPreferences.Editor spEdit = sp.edit();
        spEdit.putBoolean(key,value);
        spEdit.apply();
    }

    public static void saveString(String key,String name,Context context){
        SharedPreferences sp = context.getSharedPreferences("hello",Context.MODE_PRIVATE);
        SharedPreferences.Editor spEdit = sp.edit();
        spEdit.putString(key,name);
        spEdit.apply();
    }

    public static String  getString(String key,Context context) {
        SharedPreferences sp = context.getSharedPreferences("hello",Context.MODE_PRIVATE);
        // A missing key reads back as the empty string, so callers cannot tell an absent key from
        // a stored empty one.
        return sp.getString(key,"");
    }

    public static void clearPrefs(Context context){
        SharedPreferences sp = context.getSharedPreferences("hello",Context.MODE_PRIVATE);
        SharedPreferences.Editor spEdit = sp.edit();
        // This clears only the "hello" file, so values written by saveFirstComeString survive.
        spEdit.clear();
        spEdit.apply();

    }

    public static Boolean getBoolean(String key, Context context){
        SharedPreferences sp = context.getSharedPreferences("hello",Context.MODE_PRIVATE);
        // A missing key reads as false, which is returned boxed.
        return sp.getBoolean(key,false);
    }


    public static void saveFirstComeString(String key,String name,Context context){
        SharedPreferences sp = context.getSharedPreferences("first_come",Context.MODE_PRIVATE);
        SharedPreferences.Editor spEdit = sp.edit();
        spEdit.putString(key,name);
        spEdit.apply();
    }

    public static String  getFirstComeString(String key,Context context) {
        SharedPreferences sp = context.getSharedPreferences("first_come",Context.MODE_PRIVATE);
        return sp.getString(key,"");
    }

}
