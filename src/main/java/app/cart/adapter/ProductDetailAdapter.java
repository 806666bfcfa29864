/*
 * Renders a single footer row of collapsible link sections for a product screen and routes taps on
 * those links to an ActionListener. getItemViewType always returns 0 and getItemCount returns 1,
 * so the one row is built by FooterHolder and filled by bindFooter. bindFooter rebuilds the
 * adapter's groups and childrenByGroup from ProductView.getFooterSections, hands them to a
 * CollapsibleAdapter, expands the first group and sizes the list to its content. Holder
 * constructors store their views in the adapter's own fields, which bindFooter and
 * onLocationSelected then read, so a holder must be created before those methods run.
 */
package app.cart.adapter;

import android.content.Context;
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

import androidx.recyclerview.widget.RecyclerView;

import app.binding.model.ConfigItem;
import app.binding.model.PromoItem;
import app.binding.model.SectionEntry;
import app.binding.model.SectionGroup;
import app.cart.ActionListener;

import com.zendeza.app.international.R;
import com.zendeza.app.international.fragment.ProductView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProductDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements LocationAdapter.LocationSelectListener,ReviewAdapter.ReviewCallback {

    /**
     * View fields filled by the LocationHolder constructor and read by onLocationSelected; each
     * new holder overwrites them.
     */
    public LinearLayout locationSpinner;
    public RecyclerView recyclerView;
    public TextView locationText;
    public TextView storeNameText;
    public TextView storePhoneText;
    public LinearLayout locationLayout;
    public Button mapButton;
    /**
     * Set by the FooterHolder constructor; bindFooter and its click listeners use it.
     */
    public ExpandableListView expandableList;

    public final ActionListener listener;
    public Context context;
    private Boolean up=false;

    /**
     * Index into ProductView.getStoreList of the store shown by onLocationSelected.
     */
    public int selectedIndex = 0;
    /**
     * Section headers rebuilt by bindFooter; click listeners index it by group position, so it
     * must stay in step with the adapter given to expandableList.
     */
    public List<ConfigItem> groups = new ArrayList<>();
    /**
     * Child rows per header, keyed by the same ConfigItem objects that groups holds; the child
     * click listener looks them up through those instances.
     */
    public HashMap<ConfigItem,List<ConfigItem>> childrenByGroup = new HashMap<>();
    /**
     * Only listener and context are kept; rows come from ProductView, not from the items argument.
     */
    public ProductDetailAdapter(ActionListener listener,ArrayList<Object> items,Context context,ProductCallback callback) {
        this.listener=listener;
        this.context=context;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,int viewType) {
        RecyclerView.ViewHolder holder;
        LayoutInflater inflater = LayoutInflater.from(context);
        switch (viewType) {
            case 0:
                View footer = inflater.inflate(R.layout.hetrogeneous_footercollection, parent, false);
                holder=new FooterHolder(footer);
                break;

            default:
                View location = inflater.inflate(R.layout.hetrogeneous_storelocator, parent, false);
                holder= new LocationHolder(location);
                break;
        }

        return holder;
    }

    @Override
    public void onItemBound(int position) {

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,int position) {

        // Only footer rows are bound; other view types get no data here.
        switch (holder.getItemViewType()) {
            case 0:
                FooterHolder footerHolder= (FooterHolder) holder;
                bindFooter(footerHolder);

                break;

            default:

                break;
        }
    }




    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return 1;
    }



    /**
     * Stores its views in the outer adapter's fields rather than in the holder, so
     * onLocationSelected acts on the most recently created location row.
     */
    public class LocationHolder extends RecyclerView.ViewHolder {
        public LocationHolder(View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.location_recycler);
            locationText = itemView.findViewById(R.id.location);
            storeNameText = itemView.findViewById(R.id.store_name);
            storePhoneText = itemView.findViewById(R.id.store_phone);
            locationSpinner = itemView.findViewById(R.id.location_spinner);
            locationLayout = itemView.findViewById(R.id.location_layout);
            mapButton = itemView.findViewById(R.id.locate_map);
        }
    }


    @Override
    public void onLocationSelected(int index) {
        selectedIndex = index;
        up=false;
        locationLayout.setFocusable(true);
        recyclerView.setVisibility(View.GONE);
        locationLayout.setVisibility(View.VISIBLE);
        locationText.setText(((PromoItem) ProductView.getStoreList().get(selectedIndex)).getTitle());
        storeNameText.setText(((PromoItem) ProductView.getStoreList().get(selectedIndex)).getSubtitle());
        storePhoneText.setText(((PromoItem) ProductView.getStoreList().get(selectedIndex)).getCode());
    }

    /**
     * Sets a ListView's height to the sum of its rows so it can sit inside scrolling content. Each
     * row is measured with spec 0 (unspecified in both axes), then dividers between rows are
     * added: three 40 px rows with 2 px dividers give 120 + 2 × 2 = 124 px.
     */
    public final void measureListHeight(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();

        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View view = listAdapter.getView(i, null, listView);

            view.measure(0, 0);
            totalHeight += view.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    /**
     * Writes the expandable list into the outer adapter's expandableList field, which bindFooter
     * needs before it runs.
     */
    public class FooterHolder extends RecyclerView.ViewHolder {

        public FooterHolder(View itemView) {
            super(itemView);
            expandableList=  itemView.findViewById(R.id.footerexpandableListView);


        }
    }

    /**
     * Clears and rebuilds groups and childrenByGroup on every bind so repeated binds do not
     * duplicate sections. Each SectionGroup becomes a header item with an empty link and each
     * SectionEntry a child carrying its title and link. With no sections the lists stay empty and
     * no adapter or listeners are set.
     */
    public final void bindFooter(FooterHolder footerHolder) {
        Log.e("getExpandableModels1", ProductView.getFooterSections().size() +"");
        groups.clear();
        childrenByGroup.clear();
        if(ProductView.getFooterSections().size() >0) {

            for(int i=0 ;i<ProductView.getFooterSections().size();i++){
               // Every footer section must be a SectionGroup and every item a SectionEntry, or
               // these casts throw ClassCastException.
               final ConfigItem group =  new ConfigItem( ((SectionGroup) ProductView.getFooterSections().get(i)).getHeader(), true,true,"");
               groups.add(group);
                List<ConfigItem> children = new ArrayList<>();
                for(int j=0;j<((SectionGroup) ProductView.getFooterSections().get(i)).getItems().size();j++){
                    children.add(new ConfigItem(((SectionEntry) ((SectionGroup) ProductView.getFooterSections().get(i)).getItems().get(j)).getTitle(), false,false,((SectionEntry) ((SectionGroup) ProductView.getFooterSections().get(i)).getItems().get(j)).getLink()));
                }
                childrenByGroup.put(group, children);

            }
            CollapsibleAdapter adapter = new CollapsibleAdapter( context, groups, childrenByGroup);
            expandableList.setAdapter(adapter);
            // The first section opens by default; the guard covers the case of no groups.
            if (groups.size() > 0) {
                expandableList.expandGroup(0);
            }


            // Runs after the first group is expanded, so the height is measured in that state.
            measureListHeight(expandableList);
            expandableList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

                @Override
                public boolean onGroupClick(ExpandableListView parent,final View v, int groupPosition, long id) {
                    // Resizes for the state the list will have after this click, before the
                    // default toggle happens.
                    ProductDetailAdapter.this.measureExpandableHeight(parent, groupPosition);
                    if(groups.get(groupPosition).clickable && !groups.get(groupPosition).expandable){
                        if(groups.get(groupPosition).link!=null && groups.get(groupPosition).link.length()>0)

                            listener.onInternalLinkClick(groups.get(groupPosition).link);

                    }
                    // Returning false leaves the expand or collapse to ExpandableListView itself.
                    return false;
                }
            });

            expandableList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                @Override
                public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                    // Child links containing "https" go to onExternalUrlClick, except a child titled "faq"
                    // (any case), which goes to onFaqClick. All other links go to onInternalLinkClick.
                    if(childrenByGroup.get(groups.get(groupPosition)) != null ) {
                        ConfigItem item = childrenByGroup.get(groups.get(groupPosition)).get(childPosition);
                        if(item.link.contains("https")){
                            if(item.title.equalsIgnoreCase("faq")){

                                listener.onFaqClick();
                            }else{

                                listener.onExternalUrlClick(item.link);
                            }

                        }else {

                            listener.onInternalLinkClick(item.link);

                        }

                    }
                    // Returning false lets ExpandableListView continue its default child click
                    // handling.
                    return false;
                }
            });
        }

    }

    /**
     * Recomputes the list height for the expansion state that follows a click on groupPosition:
     * every header is measured, plus the children of each group that is open and not clicked, or
     * closed and clicked. Views are requested with no recycled view, so each is newly created.
     */
    public final void measureExpandableHeight(ExpandableListView exlist,int groupPosition)
    {
        ExpandableListAdapter adapter = exlist.getExpandableListAdapter();
        // Width is capped at the list's current width; heights are measured with spec 0,
        // unspecified.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(exlist.getWidth(), View.MeasureSpec.AT_MOST);
        int totalHeight = 0;
        View view = null;
        for (int ig = 0; ig < adapter.getGroupCount(); ig++)
        {

            view = adapter.getGroupView(ig, false, null, exlist);

            view.measure(desiredWidth,0);
            totalHeight +=view.getMeasuredHeight();
            // also count the children of groups that will be expanded after this click
            if ((exlist.isGroupExpanded(ig) && ig!=groupPosition)|| (!exlist.isGroupExpanded(ig) && ig==groupPosition))

            {
                for (int ic = 0; ic < adapter.getChildrenCount(ig); ic++)
                {

                    view = adapter.getChildView(ig, ic, false, null, exlist);

                    view.measure(desiredWidth,0);
                    totalHeight += view.getMeasuredHeight(); // Add child item height to totalHeight


                }
            }

        }
        ViewGroup.LayoutParams params = exlist.getLayoutParams();
        // Only dividers between headers are counted, not those between child rows.
        totalHeight+=exlist.getDividerHeight() * (adapter.getGroupCount() - 1);
        // Totals under 10 px fall back to 200 px. Example: two 50 px headers, one opening group
        // with three 30 px children and 1 px dividers give 100 + 90 + 1 = 191 px.
        params.height = totalHeight<10?200:totalHeight;
        exlist.setLayoutParams(params);
        exlist.requestLayout();


    }

    /**
     * Declares no methods; the constructor accepts one but does not keep it.
     */
    public interface ProductCallback {
    }

}
