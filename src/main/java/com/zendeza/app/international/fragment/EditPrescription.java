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

import com.zendeza.app.international.BaseFragment;
import com.zendeza.app.international.MainActivity;
import com.zendeza.app.international.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import app.databinding2.PrescriptionFormBaseBinding;
import app.home.PrefsHelper;

/**
 * Prescription entry: the powers of both eyes, or a photo of the prescription. Saving writes
 * PrefsHelper pres (the powers as JSON), presType ("MANUAL" or "FILE") and presImage (a base64
 * JPEG), which the cart and checkout read.
 */
public class EditPrescription extends BaseFragment {

    public static final int PICK_IMAGE = 71;

    public PrescriptionFormBaseBinding binding;
    public String comeFrom = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            comeFrom = getArguments().getString("comeFrome", "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.edit_prescription, container, false);
        // Field names of this binding do not follow its ids: spinnerAxis is right_eye, and so on.
        fill(binding.spinnerAxis, -10, 10, 0.25, "%+.2f");
        fill(binding.spinnerCylindricalLeft, -10, 10, 0.25, "%+.2f");
        fill(binding.spinnerPower, -6, 0, 0.25, "%+.2f");
        fill(binding.spinnerPowerPlus, -6, 0, 0.25, "%+.2f");
        fill(binding.spinnerSphericalRight, 0, 180, 1, "%.0f");
        fill(binding.spinnerSphericalLeft, 0, 180, 1, "%.0f");
        binding.layoutSpherical.setVisibility(View.GONE);
        binding.checkboxCylindrical.setOnCheckedChangeListener((button, checked) ->
                binding.layoutSpherical.setVisibility(checked ? View.VISIBLE : View.GONE));
        binding.btnSkip.setOnClickListener(v -> saveManual());
        binding.btnUpdate.setOnClickListener(v -> leave());
        binding.btnUploadPrescription.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, PICK_IMAGE);
        });
        return binding.getRoot();
    }

    public void fill(Spinner spinner, double from, double to, double step, String format) {
        ArrayList<String> values = new ArrayList<>();
        for (double value = from; value <= to; value += step) values.add(String.format(Locale.ROOT, format, value));
        ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, values);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setSelection(values.indexOf(String.format(Locale.ROOT, format, Math.max(from, 0.0))));
    }

    public void saveManual() {
        boolean cylindrical = binding.checkboxCylindrical.isChecked();
        try {
            JSONObject pres = new JSONObject()
                    .put("right spherical", binding.spinnerAxis.getSelectedItem())
                    .put("left spherical", binding.spinnerCylindricalLeft.getSelectedItem())
                    .put("right cylindrical", cylindrical ? binding.spinnerPower.getSelectedItem() : "")
                    .put("left cylindrical", cylindrical ? binding.spinnerPowerPlus.getSelectedItem() : "")
                    .put("right axis", cylindrical ? binding.spinnerSphericalRight.getSelectedItem() : "")
                    .put("left axis", cylindrical ? binding.spinnerSphericalLeft.getSelectedItem() : "");
            save(pres, "MANUAL", picture(binding.getRoot()));
        } catch (JSONException e) {
            Log.e("pres", "" + e.getMessage());
        }
    }

    /** The form as it shows, so that the entered powers also go with the order as an image. */
    public Bitmap picture(View view) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_IMAGE || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) return;
        try {
            Bitmap photo = MediaStore.Images.Media.getBitmap(activity.getContentResolver(), data.getData());
            binding.ivAxisLeft.setImageBitmap(photo);
            save(new JSONObject(), "FILE", photo);
        } catch (IOException e) {
            Toast.makeText(activity, "Could not read the photo", Toast.LENGTH_SHORT).show();
        }
    }

    public void save(JSONObject pres, String type, Bitmap image) {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 80, jpeg);
        PrefsHelper.setPres(activity, pres.toString());
        PrefsHelper.setPresType(activity, type);
        PrefsHelper.setPresImage(activity, Base64.encodeToString(jpeg.toByteArray(), Base64.NO_WRAP));
        Toast.makeText(activity, "Prescription saved", Toast.LENGTH_SHORT).show();
        leave();
    }

    /** Back to the cart: the one it came from, or a new one. */
    public void leave() {
        if (comeFrom.equals("Cart")) {
            getFragmentManager().popBackStack();
        } else {
            navigator.showCart(MainActivity.goldFlag, "", "");
        }
    }
}
