/*
 * Lists the saved addresses of the customer named by the "id" argument and refreshes them from the
 * server on every resume. Create and edit open other screens through the navigator. Delete goes
 * through the same loader, which replaces the list with the one returned in the reply. Each entry
 * is marked when it matches the address stored in PrefsHelper.
 */
package com.zendeza.app.international.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.model.UserProfile;
import app.cart.adapter.AddressListAdapter;
import app.home.PrefsHelper;

import com.android.volley.Request;
import com.zendeza.app.international.BaseFragment;
import com.zendeza.app.international.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The customer's ("id") saved addresses from the shop server: add, edit (UpdateAddress) and delete.
 * The address last used for shipping is marked as the default.
 */
public class AddressLlist extends BaseFragment implements AddressListAdapter.AddressClickListener {
    /**
     * The adapter holds this same list, so it is cleared and refilled in place rather than
     * replaced.
     */
    public final ArrayList<UserProfile> addresses = new ArrayList<>();
    public AddressListAdapter adapter;
    public String customerId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.address_list, container, false);
        customerId = requireArguments().getString("id");
        RecyclerView recycler = view.findViewById(R.id.address_recycler);
        recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new AddressListAdapter(addresses, this);
        recycler.setAdapter(adapter);
        view.findViewById(R.id.create).setOnClickListener(v -> navigator.showAddressCreate());
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume means the list also shows changes made on the create or update
        // screens.
        load(Request.Method.GET, "");
    }

    /**
     * The same data.addresses list is parsed from both GET and DELETE replies.
     */
    public void load(int method, String path) {
        AddressCreate.request(activity, method, AddressCreate.API + customerId + "/addresses" + path, null, reply -> {
            try {
                JSONArray list = reply.getJSONObject("data").getJSONArray("addresses");
                addresses.clear();
                for (int i = 0; i < list.length(); i++) {
                    JSONObject a = list.getJSONObject(i);
                    // optString gives "" for a missing name part, and trim removes the joining
                    // space, so a missing last name leaves only the first name.
                    UserProfile address = new UserProfile((a.optString("first_name") + " " + a.optString("last_name")).trim(), "",
                            a.optString("phone"), a.optString("address1"), a.optString("city"), a.optString("province"),
                            a.optString("zip"), a.optString("country"), a.getString("id"));
                    // sku carries "true" or "false" as text, depending on whether the address
                    // equals the one stored in PrefsHelper.
                    address.sku = String.valueOf(address.getAddress().equals(PrefsHelper.getAddress(activity)));
                    addresses.add(address);
                }
                adapter.notifyDataSetChanged();
            } catch (JSONException e) {
                // A reply without data.addresses fails before clear(), so the list already shown
                // stays.
                e.printStackTrace();
            }
        });
    }

    @Override
    public void onItemSelected(UserProfile item) {
        navigator.showUpdateAddress(item);
    }

    @Override
    public void onDeleteClicked(String addressId) {
        // The delete call also refreshes the list, because load shows whatever list the reply
        // carries.
        load(Request.Method.DELETE, "/" + addressId);
    }
}
