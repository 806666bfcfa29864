/*
 * Reads and writes user profile and prescription strings in one private SharedPreferences file,
 * and keeps boolean sort flags in a separate file. Each method opens the file from the given
 * Context on every call and holds no state of its own. Getters return an empty string when a key
 * is absent. Setters write with apply, so readers see the new value at once while the disk write
 * happens in the background. The generic saveString and getString use the same profile file, so
 * they can read or overwrite any of the named keys.
 */
package app.home;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {


    /**
     * Sort flags live in their own file, so getString and the profile getters cannot see them.
     */
    public static void saveSortFlag(String key,boolean isValue, Context context){
        SharedPreferences ordersPrefs = context.getSharedPreferences("sort_by1", Context.MODE_PRIVATE);
        SharedPreferences.Editor ordersEditor = ordersPrefs.edit();
        ordersEditor.putBoolean(key, isValue);
        ordersEditor.apply();
    }




    /**
     * AppsFlyerTracker uses this value first as the customer user id when it is non-empty.
     */
    public static String getPhoneDialogue(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("hello_lenskart", Context.MODE_PRIVATE);
        // An unset key yields "" rather than null, so callers can test it with isEmpty alone.
        return sharedPreferences.getString("phoneDialogue", "");
    }

    public static String getEmailId(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("hello_lenskart", Context.MODE_PRIVATE);
        // The key is all lowercase "emailid", so generic saveString or getString calls must use
        // that exact spelling to share the value.
        return sharedPreferences.getString("emailid", "");
    }
    public static String getFirstName(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("hello_lenskart", Context.MODE_PRIVATE);
        return sharedPreferences.getString("firstname", "");
    }
    public static String getLastName(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("hello_lenskart", Context.MODE_PRIVATE);
        return sharedPreferences.getString("lastname", "");
    }
    public static String getPhone(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("hello_lenskart", Context.MODE_PRIVATE);
        return sharedPreferences.getString("phone", "");
    }
    public static String getPostalCode(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("hello_lenskart", Context.MODE_PRIVATE);
        return sharedPreferences.getString("postalcode", "");
    }
    public static String getPresImage(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("hello_lenskart", Context.MODE_PRIVATE);
        return sharedPreferences.getString("presImage", "");
    }
    public static String getPresType(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("hello_lenskart", Context.MODE_PRIVATE);
        return sharedPreferences.getString("presType", "");
    }
    public static String getPres(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("hello_lenskart", Context.MODE_PRIVATE);
        return sharedPreferences.getString("pres", "");
    }

    // Methods to set values
    public static void setPhoneDialogue(Context context, String phoneDialogue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("hello_lenskart", Context.MODE_PRIVATE);
        // apply updates memory immediately and writes to disk asynchronously without reporting
        // failure.
        sharedPreferences.edit().putString("phoneDialogue", phoneDialogue).apply();
    }

    public static void setEmailId(Context context, String emailId) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("hello_lenskart", Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("emailid", emailId).apply();
    }

    public static void setFirstName(Context context, String firstName) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("hello_lenskart", Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("firstname", firstName).apply();
    }

    public static void setLastName(Context context, String lastName) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("hello_lenskart", Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("lastname", lastName).apply();
    }

    public static void setPhone(Context context, String phone) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("hello_lenskart", Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("phone", phone).apply();
    }

    public static void setPostalCode(Context context, String postalCode) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("hello_lenskart", Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("postalcode", postalCode).apply();
    }

    public static void setPresImage(Context context, String presImage) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("hello_lenskart", Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("presImage", presImage).apply();
    }

    public static void setPresType(Context context, String presType) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("hello_lenskart", Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("presType", presType).apply();
    }

    public static void setPres(Context context, String pres) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("hello_lenskart", Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("pres", pres).apply();
    }

    /**
     * Arguments are (key, value, context), unlike the setters. saveString("phone", v, ctx) has the
     * same effect as setPhone(ctx, v).
     */
    public static void saveString(String key ,String value,Context context){
        SharedPreferences prefs = context.getSharedPreferences("hello_lenskart", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.apply();
    }
    /**
     * Returns "" for an unknown key, like the named getters.
     */
    public static String getString(String key,Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("hello_lenskart", Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, "");
    }
    /**
     * Uses the same "address" key as setAddress, in the profile file.
     */
    public static String getAddress(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("hello_lenskart", Context.MODE_PRIVATE);
        return sharedPreferences.getString("address", "");
    }
    public static void setAddress(Context context, String address) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("hello_lenskart", Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("address", address).apply();
    }

}
