/*
 * Edits the stored prescription: powers chosen from spinners, or a photo picked from the gallery.
 * Either path ends in save, which writes the JSON powers, the type and a JPEG of the form or the
 * photo to PrefsHelper. With no order in the arguments it leaves the screen. With an order it
 * first sends the prescription to the backend and leaves only once the reply succeeds. The manual
 * path stores a snapshot of the form as its image, so every saved prescription has one.
 */
package com.zendeza.app.international.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import com.zendeza.app.international.BaseFragment;
import com.zendeza.app.international.MainActivity;
import com.zendeza.app.international.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.binding.model.OrderDateBinder;
import app.databinding2.PrescriptionFormBaseBinding;
import app.home.AppUtils;
import app.home.MultipartRequest;
import app.home.PrefsHelper;
import app.home.RequestManager;

/**
 * Prescription entry: the powers of both eyes, or a photo of the prescription. It opens on what
 * was saved. Saving writes PrefsHelper pres (the powers as JSON), presType ("MANUAL" or "FILE")
 * and presImage (a base64 JPEG), which the cart and checkout read. Opened from an order, it also
 * sends them for that order and goes back to the order's prescription.
 */
public class EditPrescription extends BaseFragment {

    /**
     * This request code ties the gallery result in onActivityResult to the upload button.
     */
    public static final int PICK_IMAGE = 71;

    public PrescriptionFormBaseBinding binding;
    public String comeFrom = "";
    public OrderDateBinder order;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The argument key is spelled "comeFrome"; only the value "Cart" changes where leave
            // goes.
            comeFrom = getArguments().getString("comeFrome", "");
            // Only the first order in the list is used, and its presence alone switches save to
            // also send the prescription.
            ArrayList<OrderDateBinder> orders = (ArrayList<OrderDateBinder>) getArguments().getSerializable("orderlist");
            if (orders != null && !orders.isEmpty()) order = orders.get(0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.edit_prescription, container, false);
        JSONObject saved = new JSONObject();
        try {
            // Stored JSON that is not valid is logged, and the form opens on the defaults.
            if (!PrefsHelper.getPres(activity).isEmpty()) saved = new JSONObject(PrefsHelper.getPres(activity));
        } catch (JSONException e) {
            Log.e("pres", "" + e.getMessage());
        }
        // Field names of this binding do not follow its ids: spinnerAxis is right_eye, and so on.
        fill(binding.spinnerAxis, -10, 10, 0.25, "%+.2f", saved.optString("right spherical"));
        // The ranges give 81 sphere values from -10.00 to +10.00, 25 cylinder values from -6.00 to
        // +0.00, and 181 axis values from 0 to 180.
        fill(binding.spinnerCylindricalLeft, -10, 10, 0.25, "%+.2f", saved.optString("left spherical"));
        fill(binding.spinnerPower, -6, 0, 0.25, "%+.2f", saved.optString("right cylindrical"));
        fill(binding.spinnerPowerPlus, -6, 0, 0.25, "%+.2f", saved.optString("left cylindrical"));
        fill(binding.spinnerSphericalRight, 0, 180, 1, "%.0f", saved.optString("right axis"));
        fill(binding.spinnerSphericalLeft, 0, 180, 1, "%.0f", saved.optString("left axis"));
        // Hiding the cylinder block first matters: setChecked(false) below does not fire the
        // listener when the box is already unchecked.
        binding.layoutSpherical.setVisibility(View.GONE);
        binding.checkboxCylindrical.setOnCheckedChangeListener((button, checked) ->
                binding.layoutSpherical.setVisibility(checked ? View.VISIBLE : View.GONE));
        // The box is checked when either eye has a stored cylinder, and the listener set just
        // above then shows the block.
        binding.checkboxCylindrical.setChecked(!saved.optString("right cylindrical").isEmpty()
                || !saved.optString("left cylindrical").isEmpty());
        if (!PrefsHelper.getPresImage(activity).isEmpty()) {
            binding.ivAxisLeft.setImageBitmap(AppUtils.decodeBase64Bitmap(PrefsHelper.getPresImage(activity)));
        }
        // btnSkip stores the spinner values, while btnUpdate leaves without saving anything.
        binding.btnSkip.setOnClickListener(v -> saveManual());
        binding.btnUpdate.setOnClickListener(v -> leave());
        binding.btnUploadPrescription.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, PICK_IMAGE);
        });
        return binding.getRoot();
    }

    /** The spinner's values from "from" to "to"; the saved value is selected, or else 0 or from. */
    public void fill(Spinner spinner, double from, double to, double step, String format, String saved) {
        ArrayList<String> values = new ArrayList<>();
        // Steps of 0.25 and 1 are exact in binary, so the loop adds no rounding drift and still
        // reaches the upper bound exactly.
        for (double value = from; value <= to; value += step) values.add(String.format(Locale.ROOT, format, value));
        ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, values);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        // A stored value must match the formatted text exactly, for example "+0.25". Otherwise the
        // default is max(from, 0) formatted: "+0.00" for the sphere and cylinder, "0" for the
        // axis.
        int position = values.indexOf(saved);
        spinner.setSelection(position >= 0 ? position : values.indexOf(String.format(Locale.ROOT, format, Math.max(from, 0.0))));
    }

    public void saveManual() {
        // When the box is unchecked, cylinder and axis are stored as "". That is also how
        // onCreateView decides whether to check the box again.
        boolean cylindrical = binding.checkboxCylindrical.isChecked();
        try {
            JSONObject pres = new JSONObject()
                    .put("right spherical", binding.spinnerAxis.getSelectedItem())
                    .put("left spherical", binding.spinnerCylindricalLeft.getSelectedItem())
                    .put("right cylindrical", cylindrical ? binding.spinnerPower.getSelectedItem() : "")
                    .put("left cylindrical", cylindrical ? binding.spinnerPowerPlus.getSelectedItem() : "")
                    .put("right axis", cylindrical ? binding.spinnerSphericalRight.getSelectedItem() : "")
                    .put("left axis", cylindrical ? binding.spinnerSphericalLeft.getSelectedItem() : "");
            // The form snapshot serves as the image, so the manual type also has a JPEG to store.
            save(pres, "MANUAL", picture(binding.getRoot()));
        } catch (JSONException e) {
            Log.e("pres", "" + e.getMessage());
        }
    }

    /** The form as it shows, so that the entered powers also go with the order as an image. */
    public Bitmap picture(View view) {
        // A view that has not been laid out has zero size, and createBitmap rejects zero, hence
        // the minimum of 1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // JPEG has no alpha channel, so a white background keeps transparent areas from turning
        // black.
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result for another request is ignored.
        if (requestCode != PICK_IMAGE || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) return;
        try {
            Bitmap photo = MediaStore.Images.Media.getBitmap(activity.getContentResolver(), data.getData());
            binding.ivAxisLeft.setImageBitmap(photo);
            // A photo prescription stores an empty powers object with type "FILE".
            save(new JSONObject(), "FILE", photo);
        } catch (IOException e) {
            Toast.makeText(activity, "Could not read the photo", Toast.LENGTH_SHORT).show();
        }
    }

    public void save(JSONObject pres, String type, Bitmap image) {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // One JPEG at quality 80 serves both the preference copy and the upload.
        image.compress(Bitmap.CompressFormat.JPEG, 80, jpeg);
        PrefsHelper.setPres(activity, pres.toString());
        PrefsHelper.setPresType(activity, type);
        // NO_WRAP keeps the Base64 text on a single line.
        PrefsHelper.setPresImage(activity, Base64.encodeToString(jpeg.toByteArray(), Base64.NO_WRAP));
        Toast.makeText(activity, "Prescription saved", Toast.LENGTH_SHORT).show();
        // With an order, leaving waits for the server's reply in send.
        if (order == null) {
            leave();
        } else {
            send(pres, type, jpeg.toByteArray());
        }
    }

    /**
     * Sends the prescription for this screen's order as CheckoutActivity does for a new one: the
     * powers as JSON, or the photo as a file. Back to the order's prescription once it is kept.
     */
    public void send(JSONObject pres, String type, byte[] jpeg) {
        String url = "https://backend.example/shopify/api/order/update/lens/detail?data=lens_power_update_api";
        // The order id is derived from the order date entry by Prescription.orderId.
        String orderId = Prescription.orderId(order.getOrderDate().getId().toString());
        // On failure a toast is shown and the screen stays, although the preferences are already
        // written.
        Response.ErrorListener failed = error -> Toast.makeText(activity, "Could not send the prescription", Toast.LENGTH_SHORT).show();
        // The photo goes as a multipart file named pres.jpg, and the powers as a JSON body.
        if (type.equals("FILE")) {
            RequestManager.getInstance(activity).addToRequestQueue(new MultipartRequest(Request.Method.POST, url, response -> back(), failed) {
                @Override
                public Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("type", "file");
                    params.put("order_id", orderId);
                    params.put("token", "YOUR_API_TOKEN");
                    return params;
                }

                @Override
                public Map<String, MultipartFile> getFileParams() {
                    Map<String, MultipartFile> params = new HashMap<>();
                    params.put("file", new MultipartFile("pres.jpg", jpeg));
                    return params;
                }
            });
        } else {
            try {
                // order_id is added after the preferences were written, so the stored JSON does
                // not contain it.
                pres.put("order_id", orderId);
            } catch (JSONException e) {
                Log.e("pres", "" + e.getMessage());
            }
            RequestManager.getInstance(activity).addToRequestQueue(new JsonObjectRequest(Request.Method.POST, url, pres, response -> back(), failed));
        }
    }

    /** Once the order's prescription is kept, back to it, if this screen is still shown. */
    public void back() {
        // The reply may arrive after the fragment is detached, and getFragmentManager would no
        // longer belong to a shown screen.
        if (isAdded()) leave();
    }

    /** Back to where it came from (the cart or the order), or to a new cart. */
    public void leave() {
        // The screen pops back when it came from the cart or from an order. Otherwise it opens a
        // new cart screen.
        if (comeFrom.equals("Cart") || order != null) {
            getFragmentManager().popBackStack();
        } else {
            navigator.showCart(MainActivity.goldFlag, "", "");
        }
    }
}
