/*
 * Shows a filter sheet for one collection: the FilterGroup list passed in the arguments fills up
 * to six three-column grids (price, shape, type, color, material, size), and the user's picks go
 * back to the host activity. The fragment lifecycle fixes the order: onAttach takes the host as
 * FilterListener, onCreate reads the arguments, onCreateView looks up the views into fields, and
 * onActivityCreated builds the adapters and wires the close, apply and clear controls. Apply takes
 * the first pick of each group, stores it through PrefsHelper, pops this fragment off the back
 * stack and calls applyFilters. The clear controls reset the stored values and adapters and call
 * applyFilters with empty picks.
 */
package com.zendeza.app.international.fragment.collectionfilter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners.filter.ColorFilterAdapter;
import app.listeners.filter.FilterGroup;
import app.listeners.filter.MaterialFilterAdapter;
import app.listeners.filter.PriceFilterAdapter;
import app.listeners.filter.ShapeAdapter;
import app.listeners.filter.SizeAdapter;
import app.listeners.filter.TypeAdapter;
import app.home.PrefsHelper;

import com.zendeza.app.international.BaseFragment;
import com.zendeza.app.international.R;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Keeps its views, adapters and last picks in public fields, which the lifecycle callbacks fill
 * and the click handlers read at click time.
 */
public class Filter_Fragment extends BaseFragment {

    /**
     * Filled by onCreateView and used by onActivityCreated, which the lifecycle runs afterwards;
     * until then they are null.
     */
    public RecyclerView priceRecycler, shapeRecycler, typeRecycler, colorRecycler, materialRecycler, sizeRecycler;
    public Button applyButton,clearButton;
    public TextView filterText;
    public ImageView closeImage;
    public LinearLayout clearAllLayout;

    public Filter_Fragment(){}
    /**
     * Set to the host activity in onAttach and nulled in onDetach, so it can only be called while
     * the fragment is attached.
     */
    public FilterListener filterListener;



    /**
     * Each adapter is replaced in onActivityCreated; the click handlers read these fields when
     * clicked, not when registered, so they use whichever adapter the setup left in place.
     */
    public TypeAdapter typeAdapter;
    public ColorFilterAdapter colorAdapter;
    public MaterialFilterAdapter materialAdapter;
    public SizeAdapter sizeAdapter;
    public PriceFilterAdapter priceAdapter;
    public ShapeAdapter shapeAdapter;

    /**
     * Replaced by the "filter" argument in onCreate; each group's name, matched without regard to
     * case, picks the grid it fills.
     */
    public ArrayList<FilterGroup> filterGroups = new ArrayList<>();
    /**
     * Hold the lists the adapters return on the latest apply click.
     */
    public ArrayList<String> shapeSelections = new ArrayList<>();
    public ArrayList<String> sizeSelections = new ArrayList<>();
    public ArrayList<String> typeSelections = new ArrayList<>();
    public ArrayList<String> materialSelections = new ArrayList<>();
    public ArrayList<String> priceSelections = new ArrayList<>();
    public ArrayList<String> colorSelections = new ArrayList<>();

    public String collectionId = "";
    /**
     * The first pick of each group from the last apply; a group with no pick keeps its earlier
     * value, and the clear handlers pass these values to saveSortFlag.
     */
    public String selectedShape="";
    public String selectedColor="";
    public String selectedSize="";
    public String selectedType="";
    public String selectedMaterial="";
    public String selectedPrice="";
    /**
     * totalCount, collectionId and ditto come from the arguments; collectionId and ditto are
     * passed unchanged to every applyFilters call.
     */
    public String totalCount="";
    public String ditto = "";

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only a non-blank count changes the heading: for "24" it reads "Filter 24 Products",
        // while a null or all-space value leaves the layout's own text.
        if (totalCount != null && totalCount.trim().length()>0){
            filterText.setText("Filter "+ totalCount+" Products");
        }
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getFragmentManager returns null when the fragment is not tied to a manager, and
                // closing then does nothing.
                if (getFragmentManager() != null) {
                    getFragmentManager().popBackStack();
                }
            }
        });
        // A group missing from filterGroups keeps an adapter with no options, so apply and clear
        // read it as unselected.
        priceAdapter = new PriceFilterAdapter(getActivity(), new ArrayList<>(), getFragmentManager());
        shapeAdapter = new ShapeAdapter(getActivity(), new ArrayList<>(), getFragmentManager());
        typeAdapter = new TypeAdapter(getActivity(), new ArrayList<>(), getFragmentManager());
        colorAdapter = new ColorFilterAdapter(getActivity(), new ArrayList<>(), getFragmentManager());
        materialAdapter = new MaterialFilterAdapter(getActivity(), new ArrayList<>(), getFragmentManager());
        sizeAdapter = new SizeAdapter(getActivity(), new ArrayList<>(), getFragmentManager());
        // Groups whose name matches none of the six are skipped; a later group with a name already
        // seen replaces that grid's adapter.
        for (int i=0; i<filterGroups.size();i++){
            if (filterGroups.get(i).getName().equalsIgnoreCase("PRICE")){
                priceAdapter = new PriceFilterAdapter(getActivity(),filterGroups.get(i).getOptions(), getFragmentManager());
                priceRecycler.setAdapter(priceAdapter);
                // Three columns per row, so a group with seven options takes three rows.
                priceRecycler.setLayoutManager(new GridLayoutManager(getActivity(),3));
                priceAdapter.notifyDataSetChanged();
            } else if (filterGroups.get(i).getName().equalsIgnoreCase("SHAPE")){
                shapeAdapter = new ShapeAdapter(getActivity(),filterGroups.get(i).getOptions(), getFragmentManager());
                shapeRecycler.setAdapter(shapeAdapter);
                shapeRecycler.setLayoutManager(new GridLayoutManager(getActivity(),3));
                shapeAdapter.notifyDataSetChanged();
            } else if (filterGroups.get(i).getName().equalsIgnoreCase("TYPE")){
                typeAdapter = new TypeAdapter(getActivity(),filterGroups.get(i).getOptions(), getFragmentManager());
                typeRecycler.setAdapter(typeAdapter);
                typeRecycler.setLayoutManager(new GridLayoutManager(getActivity(),3));
                typeAdapter.notifyDataSetChanged();
            }
            else if (filterGroups.get(i).getName().equalsIgnoreCase("COLOR")){
                colorAdapter = new ColorFilterAdapter(getActivity(),filterGroups.get(i).getOptions(), getFragmentManager());
                colorRecycler.setAdapter(colorAdapter);
                colorRecycler.setLayoutManager(new GridLayoutManager(getActivity(),3));
                colorAdapter.notifyDataSetChanged();
            }
            else if (filterGroups.get(i).getName().equalsIgnoreCase("MATERIAL")){
                materialAdapter = new MaterialFilterAdapter(getActivity(),filterGroups.get(i).getOptions(), getFragmentManager());
                materialRecycler.setAdapter(materialAdapter);
                materialRecycler.setLayoutManager(new GridLayoutManager(getActivity(),3));
                materialAdapter.notifyDataSetChanged();
            }
            else if (filterGroups.get(i).getName().equalsIgnoreCase("SIZE")){
                sizeAdapter = new SizeAdapter(getActivity(),filterGroups.get(i).getOptions(), getFragmentManager());
                sizeRecycler.setAdapter(sizeAdapter);
                sizeRecycler.setLayoutManager(new GridLayoutManager(getActivity(),3));
                sizeAdapter.notifyDataSetChanged();
            }

            // Registered on each pass of the loop, each call replacing the previous listener with
            // an identical handler.
            applyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A group missing from filterGroups is read from its empty adapter.
                    shapeSelections = shapeAdapter.getSelectedNames();
                    sizeSelections = sizeAdapter.getSelectedNames();
                    typeSelections = typeAdapter.getSelectedNames();
                    materialSelections = materialAdapter.getSelectedItems();
                    priceSelections = priceAdapter.getSelectedItems();
                    colorSelections = colorAdapter.getSelectedItems();

                    // Only the first pick counts: if the shape adapter returns [Round, Oval],
                    // selectedShape becomes Round and Oval is dropped.
                    if (shapeSelections.size()>0) {
                        selectedShape = shapeSelections.get(0);
                    }
                    if (sizeSelections.size()>0){
                        selectedSize = sizeSelections.get(0);
                    }
                    if (typeSelections.size()>0){
                        selectedType = typeSelections.get(0);
                    }
                    if (materialSelections.size()>0){
                        selectedMaterial = materialSelections.get(0);
                    }

                    if (priceSelections.size()>0){
                        selectedPrice = priceSelections.get(0);
                    }

                    if (colorSelections.size()>0){
                        selectedColor = colorSelections.get(0);
                    }
                    // Calls saveSortFlag with each chosen value and true; requireNonNull throws if
                    // the fragment has lost its activity by the time of the click.
                    PrefsHelper.saveSortFlag(selectedPrice,true, Objects.requireNonNull(getActivity()));
                    PrefsHelper.saveSortFlag(selectedColor,true, Objects.requireNonNull(getActivity()));
                    PrefsHelper.saveSortFlag(selectedMaterial,true, Objects.requireNonNull(getActivity()));
                    PrefsHelper.saveSortFlag(selectedType,true, Objects.requireNonNull(getActivity()));
                    PrefsHelper.saveSortFlag(selectedSize,true, Objects.requireNonNull(getActivity()));
                    PrefsHelper.saveSortFlag(selectedShape,true, Objects.requireNonNull(getActivity()));

                    // Stores the picks under six fixed keys; the clear handlers write empty
                    // strings to the same keys.
                    PrefsHelper.saveString("price",selectedPrice,getActivity());
                    PrefsHelper.saveString("color",selectedColor,getActivity());
                    PrefsHelper.saveString("material",selectedMaterial,getActivity());
                    PrefsHelper.saveString("type",selectedType,getActivity());
                    PrefsHelper.saveString("size",selectedSize,getActivity());
                    PrefsHelper.saveString("shape",selectedShape,getActivity());
                    // popBackStack only queues the removal, so the fragment is still attached and
                    // filterListener still set when applyFilters runs right after; the Boolean
                    // passed is true in every call here.
                    if (getFragmentManager() != null){
                        getFragmentManager().popBackStack();
                        filterListener.applyFilters(collectionId,selectedShape,selectedSize,selectedType,selectedMaterial,selectedPrice,selectedColor,true,ditto);
                    }
                }
            });
            clearButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Calls saveSortFlag with false for the values the last apply stored, since
                    // the selected fields are never reset by clearing.
                    PrefsHelper.saveSortFlag(selectedPrice,false, Objects.requireNonNull(getActivity()));
                    PrefsHelper.saveSortFlag(selectedColor,false, Objects.requireNonNull(getActivity()));
                    PrefsHelper.saveSortFlag(selectedMaterial,false, Objects.requireNonNull(getActivity()));
                    PrefsHelper.saveSortFlag(selectedType,false, Objects.requireNonNull(getActivity()));
                    PrefsHelper.saveSortFlag(selectedSize,false, Objects.requireNonNull(getActivity()));
                    PrefsHelper.saveSortFlag(selectedShape,false, Objects.requireNonNull(getActivity()));

                    PrefsHelper.saveString("price","",getActivity());
                    PrefsHelper.saveString("color","",getActivity());
                    PrefsHelper.saveString("material","",getActivity());
                    PrefsHelper.saveString("type","",getActivity());
                    PrefsHelper.saveString("size","",getActivity());
                    PrefsHelper.saveString("shape","",getActivity());
                    // Clears each adapter's picks and redraws it, so the grids show nothing
                    // selected alongside the emptied stored strings.
                    shapeAdapter.clearSelection();
                    shapeAdapter.notifyDataSetChanged();
                    sizeAdapter.clearSelection();
                    sizeAdapter.notifyDataSetChanged();
                    typeAdapter.clearSelection();
                    typeAdapter.notifyDataSetChanged();
                    colorAdapter.clearSelection();
                    colorAdapter.notifyDataSetChanged();
                    materialAdapter.clearSelection();
                    materialAdapter.notifyDataSetChanged();
                    priceAdapter.clearSelection();
                    priceAdapter.notifyDataSetChanged();
                    if (getFragmentManager() != null){
                        getFragmentManager().popBackStack();
                        // Sends empty strings for all six picks, with the same collection id and
                        // ditto as an apply.
                        filterListener.applyFilters(collectionId,"","","","","","",true,ditto);
                    }
                }
            });

            clearAllLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Runs the same steps as the clear button: flags passed false, stored strings
                    // emptied, adapters cleared, then the fragment popped and empty picks sent.
                    PrefsHelper.saveSortFlag(selectedPrice,false, Objects.requireNonNull(getActivity()));
                    PrefsHelper.saveSortFlag(selectedColor,false, Objects.requireNonNull(getActivity()));
                    PrefsHelper.saveSortFlag(selectedMaterial,false, Objects.requireNonNull(getActivity()));
                    PrefsHelper.saveSortFlag(selectedType,false, Objects.requireNonNull(getActivity()));
                    PrefsHelper.saveSortFlag(selectedSize,false, Objects.requireNonNull(getActivity()));
                    PrefsHelper.saveSortFlag(selectedShape,false, Objects.requireNonNull(getActivity()));
                    PrefsHelper.saveString("price","",getActivity());
                    PrefsHelper.saveString("color","",getActivity());
                    PrefsHelper.saveString("material","",getActivity());
                    PrefsHelper.saveString("type","",getActivity());
                    PrefsHelper.saveString("size","",getActivity());
                    PrefsHelper.saveString("shape","",getActivity());
                    shapeAdapter.clearSelection();
                    shapeAdapter.notifyDataSetChanged();
                    sizeAdapter.clearSelection();
                    sizeAdapter.notifyDataSetChanged();
                    typeAdapter.clearSelection();
                    typeAdapter.notifyDataSetChanged();
                    colorAdapter.clearSelection();
                    colorAdapter.notifyDataSetChanged();
                    materialAdapter.clearSelection();
                    materialAdapter.notifyDataSetChanged();
                    priceAdapter.clearSelection();
                    priceAdapter.notifyDataSetChanged();
                    if (getFragmentManager() != null){
                        getFragmentManager().popBackStack();
                        filterListener.applyFilters(collectionId,"","","","","","",true,ditto);
                    }
                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Only looks up views into fields; adapters and listeners are attached later in
        // onActivityCreated.
        View view = inflater.inflate(R.layout.filter_fragment, container, false);
        RecyclerView filterRecycler = view.findViewById(R.id.filter_recycler);
         priceRecycler = view.findViewById(R.id.price_recycler);
         shapeRecycler = view.findViewById(R.id.shape_recycler);
         typeRecycler = view.findViewById(R.id.type_recycler);
         colorRecycler = view.findViewById(R.id.color_recycler);
         materialRecycler = view.findViewById(R.id.material_recycler);
         sizeRecycler = view.findViewById(R.id.size_recycler);
         applyButton = view.findViewById(R.id.btn_filter1);
         TextView priceTitle = view.findViewById(R.id.price_title);
         filterText = view.findViewById(R.id.filter_text);
         closeImage = view.findViewById(R.id.filter_close);
         clearAllLayout = view.findViewById(R.id.btn_clearall);
         clearButton = view.findViewById(R.id.clearb);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the defaults stay: no groups and empty strings. getString gives null
        // for a missing key, which the count check in onActivityCreated allows for.
        if (getArguments() != null){
            // The cast is unchecked, so the caller must put a serializable list of FilterGroup
            // under this key.
            filterGroups = (ArrayList<FilterGroup>) getArguments().getSerializable("filter");
            collectionId = getArguments().getString("collection_id");
            totalCount = getArguments().getString("totalcount");
            ditto = getArguments().getString("ditto");
        }


    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time when the host cannot receive the picks, rather than later on the
        // first apply or clear.
        if (!(context instanceof FilterListener)) {
            throw new RuntimeException(context.toString()
                    + " must implement filterInterface");
        }
        // the host activity receives the chosen filters
        filterListener = (FilterListener) context;
    }
    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the reference to the activity once the fragment is detached.
        filterListener = null;
    }

    /**
     * Implemented by the host activity; receives the collection id, one chosen value per group
     * (empty when none), a flag and the ditto argument.
     */
    public interface FilterListener{
        void
        applyFilters(String collectionID,String shapeSelection,String sizeSelection,String typeSelection,
                     String materialSelection,String priceSelection,String colorSelection, Boolean appliedFilters,String ditto);
    }

}
