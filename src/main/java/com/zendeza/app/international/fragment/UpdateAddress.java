/*
 * Reuses the address form, fills its fields from the "addr" argument after the parent has built
 * them, and sends an update of that saved address instead of a new one.
 */
package com.zendeza.app.international.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.binding.model.UserProfile;

import com.android.volley.Request;

import org.json.JSONException;
import org.json.JSONObject;

/** The address form filled with a saved address ("addr"); saving replaces that address. */
public class UpdateAddress extends AddressCreate {
    public UserProfile address;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        address = (UserProfile) requireArguments().getSerializable("addr");
        // The name splits at its first space, so "A B C" gives "A" and "B C"; a name without a
        // space leaves the last name empty.
        String[] names = address.getName().split(" ", 2);
        firstNameField.setText(names[0]);
        lastNameField.setText(names.length > 1 ? names[1] : "");
        addressField.setText(address.getAddress());
        cityField.setText(address.getCity());
        pincodeField.setText(address.getZip());
        countryField.setText(address.getCountry());
        phoneField.setText(address.getPhone());
        return view;
    }

    @Override
    public void send(int method, String path, JSONObject body) {
        try {
            body.put("province", address.getState());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        // The method and path passed in are replaced: the saved address's province is added to the
        // body, and the body goes as a PUT to "/" plus the address's footnote.
        super.send(Request.Method.PUT, "/" + address.getFootnote(), body);
    }
}
