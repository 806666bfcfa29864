/*
 * Shows a single footer row holding an expandable list of link sections, built from the static
 * section data in CollectionList. Group and child taps go to ActionListener as internal links,
 * external URLs or the FAQ. Internal links show a toast instead when offline. The list sits inside
 * a RecyclerView row, so its height is set by hand. It is set once from the measured items after
 * binding, and again on each group tap from a forecast of the layout after the toggle. The store
 * holder and onLocationSelected share the adapter's view fields for a store picker.
 */
package app.cart.adapter;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.model.ConfigItem;
import app.home.NetworkUtils;

import com.zendeza.app.international.R;
import com.zendeza.app.international.fragment.CollectionList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class HeterogeneousCollectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements LocationAdapter.LocationSelectListener ,ReviewAdapter.ReviewCallback{

    public Context context;

    /**
     * Written by StoreViewHolder and read by onLocationSelected. They stay null until a store
     * holder is created.
     */
    public TextView storeName,location,phone;

    public RecyclerView locationRecycler;

    /**
     * Index into CollectionList.getStores() of the store last picked.
     */
    public int selectedIndex=0;

    /**
     * Rebuilt on every bind. Groups are the map keys, and each child list is looked up with the
     * same group object that was put in.
     */
    public List<ConfigItem> groups = new ArrayList<>();
    public HashMap<ConfigItem, List<ConfigItem>> groupChildMap = new HashMap<>();

    public ActionListener actionListener;

    public Button locate;

    public LinearLayout spinner,layout;

    /**
     * Receives the footer's tap targets. The host decides how to open each link.
     */
    public interface ActionListener{
        void onInternalLinkClick(String link);
        void onFaqClick();
        void onExternalUrlClick(String link);
    }

    public HeterogeneousCollectionAdapter(ArrayList<Object> items,Context context,ActionListener actionListener) {

        this.context=context;
        this.actionListener = actionListener;

    }

    /**
     * Every position uses type 0, the footer.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }




    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        int viewType = holder.getItemViewType();

        if (viewType==0) {

            FooterViewHolder viewHolder = (FooterViewHolder)holder;
            populateExpandableList(viewHolder);
        }
    }

    @Override
    public int getItemCount() {
        // Exactly one row, the footer.
        return 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {


        // Inflates with the adapter's context rather than the parent's.
        LayoutInflater inflater = LayoutInflater.from(context);

        View view;


        RecyclerView.ViewHolder holder=null;

        switch (viewType) {

            case 0:

                view= inflater.inflate(R.layout.hetrogeneous_footercollection,parent,false);

                holder=new FooterViewHolder(view);

                break;

            default: view=inflater.inflate(R.layout.hetrogeneous_storelocator,parent,false);

                holder =new StoreViewHolder(view);break;
        }

        return holder;
    }

    /**
     * Holds only the expandable list, which populateExpandableList fills on each bind.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {

        public ExpandableListView expandableList;

        public FooterViewHolder(@NonNull View itemView) {
            super(itemView);

            expandableList = itemView.findViewById(R.id.footerexpandableListView);

        }
    }

    /**
     * Stores its views in the adapter's shared fields, so onLocationSelected edits the store
     * holder created last.
     */
    public class StoreViewHolder extends RecyclerView.ViewHolder {


        public StoreViewHolder(@NonNull View itemView) {
            super(itemView);


            locationRecycler=itemView.findViewById(R.id.location_recycler);
            location=itemView.findViewById(R.id.location);
            storeName=itemView.findViewById(R.id.store_name);
            phone=itemView.findViewById(R.id.store_phone);


            spinner=itemView.findViewById(R.id.location_spinner);

            layout=itemView.findViewById(R.id.location_layout);


            locate=itemView.findViewById(R.id.locate_map);

        }
    }

    /**
     * Rebuilds groups and children from the footer sections on each bind. It then sets a new
     * adapter, opens the first group, sizes the list and installs the tap listeners. With no
     * sections, both collections stay empty and the view keeps whatever adapter it had.
     */
    public final void populateExpandableList(FooterViewHolder holder) {


        Log.e("getExpandableModels1",String.valueOf(CollectionList.getFooterSections().size()));

        groups.clear();
        groupChildMap.clear();

        if (CollectionList.getFooterSections().size() > 0) {

            for(int i = 0;i<CollectionList.getFooterSections().size();i++) {

                // Each header becomes a clickable group with children and an empty link. Its
                // children carry each item's title and link.
                ConfigItem group = new ConfigItem(CollectionList.getFooterSections().get(i).getHeader(),true,true,"");

                groups.add(group);

                List<ConfigItem> childList = new ArrayList<>();

                for (int j=0;j<CollectionList.getFooterSections().get(i).getItems().size();j++) {

                    // Children are plain entries, neither clickable nor expandable, each holding
                    // its item's title and link.
                    childList.add(new ConfigItem(CollectionList.getFooterSections().get(i).getItems().get(j).getTitle(),false,false,CollectionList.getFooterSections().get(i).getItems().get(j).getLink()));

                }

                groupChildMap.put(group,childList);

            }



            CollapsibleAdapter myExpandableListAdapter = new CollapsibleAdapter(context, groups, groupChildMap);
            holder.expandableList.setAdapter(myExpandableListAdapter);

            // Group 0 is opened before measuring, so the first height includes its children.
            if (groups.size()>0) {
                holder.expandableList.expandGroup(0);
            }
            // Reached only after at least one group was added, so the divider term uses a count of
            // one or more.
            measureListViewHeight(holder.expandableList);
            holder.expandableList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

                @Override
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

                    // The height is recomputed before the list toggles the group. That is why
                    // setExpandableHeight forecasts the next state rather than reading the current
                    // one.
                    setExpandableHeight(parent,groupPosition);

                    // Only a clickable group that does not expand opens its own link. Every group
                    // built above is expandable, so tapping one only toggles it.
                    if (groups.get(groupPosition).clickable)
                    {
                        if(!groups.get(groupPosition).expandable)
                        {
                            if (groups.get(groupPosition).link!=null &&
                                    groups.get(groupPosition).link.length() > 0) {

                                if (NetworkUtils.isConnected(Objects.requireNonNull(context))) {

                                    actionListener.onInternalLinkClick(groups.get(groupPosition).link);


                                } else {

                                    Toast.makeText(context,"Please Make Sure Internet Is Connected",Toast.LENGTH_SHORT).show();
                                }


                            }
                        }
                    }

                    // Returning false lets the list do its normal expand or collapse.
                    return false;
                }
            });

            holder.expandableList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

                @Override
                public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

                    // A link containing "https" counts as external, and among those a title of
                    // "faq" (in any case) opens the FAQ instead. Any other link is internal and
                    // needs a connection.
                    if (groupChildMap.get(groups.get(groupPosition)) != null) {


                        final ConfigItem model = groupChildMap.get(groups.get(groupPosition)).get(childPosition);

                        if (model.link.contains("https")){

                            if (model.title.equalsIgnoreCase("faq")) {

                                actionListener.onFaqClick();

                            } else {

                                actionListener.onExternalUrlClick(model.link);
                            }


                      } else {

                            if (NetworkUtils.isConnected(Objects.requireNonNull(context))) {

                                actionListener.onInternalLinkClick(model.link);

                            } else {

                                Toast.makeText(context,"Please Make Sure Internet Is Connected",Toast.LENGTH_SHORT).show();
                            }

                      }

                    }
                    // Returning false keeps the list's default child-click handling.
                    return false;
                }
            });
        }


    }

    /**
     * Switches the store row from the location list to the detail layout. It fills location with
     * the chosen store's title, storeName with its subtitle and phone with its code. It needs a
     * created store holder and an index inside CollectionList.getStores().
     */
    @Override
    public void onLocationSelected(int index) {


        selectedIndex=index;

        layout.setFocusable(true);

        locationRecycler.setVisibility(View.GONE);

        layout.setVisibility(View.VISIBLE);

        location.setText(CollectionList.getStores().get(selectedIndex).getTitle());

        storeName.setText(CollectionList.getStores().get(selectedIndex).getSubtitle());

        phone.setText(CollectionList.getStores().get(selectedIndex).getCode());


    }



    @Override
    public void onItemBound(int position) {

    }

    /**
     * Sets the list's height to its full content so every row shows inside the parent row. Each
     * flat item is measured unconstrained and summed, and one divider is added between each pair.
     * For example, three 100px rows with 2px dividers give 300 + 2 × 2 = 304.
     */
    public final void measureListViewHeight(ListView view) {

        ListAdapter mAdapter = view.getAdapter();
        int totalHeight = 0;

        for (int i = 0; i < mAdapter.getCount(); i++) {
            View mView = mAdapter.getView(i, null, view);
            mView.measure(
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

            totalHeight += mView.getMeasuredHeight();

        }

        ViewGroup.LayoutParams params = view.getLayoutParams();

        params.height = totalHeight + (view.getDividerHeight() * (mAdapter.getCount() - 1));

        view.setLayoutParams(params);

    }




    /**
     * Forecasts the list's height once the tapped group toggles. It sums group heights, adds
     * children of groups that will be open, and adds the flat items the list shows now. It then
     * subtracts a fixed offset by API level and adds dividers between groups. A result under 10
     * becomes 200.
     */
    public final void setExpandableHeight(ExpandableListView pExpandableListView, int pGroupPos) {
        ExpandableListAdapter mExpandableListAdapter = pExpandableListView.getExpandableListAdapter();
        int totalHeight = 0;

        // Width is capped at the list's current width, so wrapped text measures at its real
        // height.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(pExpandableListView.getWidth(), View.MeasureSpec.AT_MOST);

        //Loop through all the groups
        for (int i = 0; i < mExpandableListAdapter.getGroupCount(); i++) {
            View groupItem = mExpandableListAdapter.getGroupView(i, false, null, pExpandableListView);

            groupItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);

            //Add Group Item height to total height
            totalHeight += groupItem.getMeasuredHeight();

            //Groups that stay expanded, or the clicked group when it is about to expand
            if ((pExpandableListView.isGroupExpanded(i)  && i != pGroupPos) || (!pExpandableListView.isGroupExpanded(i) && i == pGroupPos)) {

                //Add the heights of their child items
                for (int j = 0; j < mExpandableListAdapter.getChildrenCount(i); j++) {

                    View listItem = mExpandableListAdapter.getChildView(i, j, false, null, pExpandableListView);
                    listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);

                    //Add Child Item height to total height
                    totalHeight += listItem.getMeasuredHeight();

                }
            }
        }


        // Add the adapter view heights.
        ListAdapter mAdapter = pExpandableListView.getAdapter();
        // Example on API above 23: two 100px groups, group 0 open with three 50px children, and a
        // tap on closed group 1, which has two 50px children. The loops give 200 + 150 + 100 =
        // 450. The flat items now shown add 350 for 800, minus 350 is 450, and one 2px divider
        // makes 452.
        for ( int i = 0; i < mAdapter.getCount(); i++) {
            View v = mAdapter.getView(i, null, pExpandableListView);
            // measure(0, 0) passes unspecified mode with zero size on both axes, so each item
            // takes its natural size.
            v.measure(0, 0);
            totalHeight += v.getMeasuredHeight();
        }

        // Subtract a fixed offset that depends on the API level
        if (Build.VERSION.SDK_INT<=Build.VERSION_CODES.M) {

            totalHeight=totalHeight-230;
        } else {

            totalHeight=totalHeight-350;
        }
        ViewGroup.LayoutParams mParam = pExpandableListView.getLayoutParams();
        int height = totalHeight +(pExpandableListView.getDividerHeight() * (mExpandableListAdapter.getGroupCount() - 1));
        if (height < 10)
            height = 200;
        mParam.height = height;
        pExpandableListView.setLayoutParams(mParam);
        pExpandableListView.requestLayout();

    }


}
