/*
 * Maps the tag that data binding puts on a bound layout's root view to that layout's resource id,
 * and creates the binding object for a view. getDataBinder first checks that the view's tag names
 * the same layout as the requested id, then picks the binding class by id. getLayoutId is the
 * reverse lookup from tag to id. Both read one static table that is filled once, when the class
 * loads.
 */
package com.mellabex;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.mellabex.databinding.ActivityBroadcastDetailsBindingImpl;
import com.mellabex.databinding.CustomAttributeBindingImpl;
import com.mellabex.databinding.LayoutDayItemBindingImpl;
import com.mellabex.databinding.LayoutBroadcastItemDetailBindingImpl;
import com.mellabex.databinding.LayoutBroadcastItemHistoryBindingImpl;
import com.mellabex.databinding.LayoutMembersItemDetailsBindingImpl;
import com.mellabex.databinding.LayoutLoadmoreBindingImpl;
import com.mellabex.databinding.FragmentTypeBindingImpl;
import com.mellabex.databinding.FragmentPeopleBindingImpl;

import java.util.HashMap;
import java.util.Map;

/**
 * Binding classes of the app's data-bound layouts, found by the root view's tag
 * ("layout/&lt;name&gt;_0").
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Keys have the form "layout/<name>_0". Each of the nine data-bound layouts has one entry, and
     * every one of them has a matching branch in getDataBinder.
     */
    private static final Map<String, Integer> LAYOUTS = new HashMap<>();

    static {
        LAYOUTS.put("layout/activity_broadcast_details_0", R.layout.activity_broadcast_details);
        LAYOUTS.put("layout/layout_broadcast_item_detail_0", R.layout.layout_broadcast_item_detail);
        LAYOUTS.put("layout/layout_broadcast_item_history_0", R.layout.layout_broadcast_item_history);
        LAYOUTS.put("layout/layout_members_item_details_0", R.layout.layout_members_item_details);
        LAYOUTS.put("layout/layout_loadmore_0", R.layout.layout_loadmore);
        LAYOUTS.put("layout/fragment_type_0", R.layout.fragment_type);
        LAYOUTS.put("layout/fragment_people_0", R.layout.fragment_people);
        LAYOUTS.put("layout/custom_attribute_0", R.layout.custom_attribute);
        LAYOUTS.put("layout/layout_day_item_0", R.layout.layout_day_item);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        Object tag = view.getTag();
        // The tag must map to exactly this id. A tag that is missing, unknown or not a String
        // makes the lookup return null, which never equals the Integer. For example, a view tagged
        // "layout/fragment_type_0" asked for as R.layout.fragment_people throws, and the message
        // names both the id and the tag.
        if (tag == null || !Integer.valueOf(layoutId).equals(LAYOUTS.get(tag))) {
            throw new IllegalArgumentException("The tag for layout " + layoutId + " is invalid. Received: " + tag);
        }
        // The order of the branches does not matter, since each compares against a different
        // layout id.
        if (layoutId == R.layout.activity_broadcast_details) {
            return new ActivityBroadcastDetailsBindingImpl(component, view);
        } else if (layoutId == R.layout.layout_broadcast_item_detail) {
            return new LayoutBroadcastItemDetailBindingImpl(component, view);
        } else if (layoutId == R.layout.layout_broadcast_item_history) {
            return new LayoutBroadcastItemHistoryBindingImpl(component, view);
        } else if (layoutId == R.layout.fragment_people) {
            return new FragmentPeopleBindingImpl(component, view);
        } else if (layoutId == R.layout.fragment_type) {
            return new FragmentTypeBindingImpl(component, view);
        } else if (layoutId == R.layout.layout_loadmore) {
            return new LayoutLoadmoreBindingImpl(component, view);
        } else if (layoutId == R.layout.layout_day_item) {
            return new LayoutDayItemBindingImpl(component, view);
        } else if (layoutId == R.layout.custom_attribute) {
            return new CustomAttributeBindingImpl(component, view);
        } else if (layoutId == R.layout.layout_members_item_details) {
            return new LayoutMembersItemDetailsBindingImpl(component, view);
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        Integer layoutId = LAYOUTS.get(tag);
        // An unknown or null tag gives 0 instead of throwing.
        return layoutId == null ? 0 : layoutId;
    }
}
