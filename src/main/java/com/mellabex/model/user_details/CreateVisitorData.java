/*
 * Turns a business's visitor info settings and a customer's UTM values into labelled rows for
 * display. getVisitorData walks a fixed sequence of twelve fields. For each one, add keeps the
 * field only when its setting is exactly 1 and labels it through VisitorInfoConstant.getMessage
 * with the stored context. Rows therefore come out in that fixed sequence, whatever order the
 * server uses.
 */
package com.mellabex.model.user_details;

import android.content.Context;

import com.mellabex.model.LoginResponse.BusinessProperty;
import com.mellabex.model.LoginResponse.VisitorInfo;
import com.mellabex.utils.VisitorInfoConstant;

import java.util.ArrayList;

/**
 * Builds the visitor info rows: each UTM value that the business's visitor info settings show
 * (flag 1), labelled through VisitorInfoConstant.
 */
public class CreateVisitorData {
    /**
     * Used only for the label lookups; whatever Context is passed is held as long as this object
     * lives.
     */
    private final Context context;

    public CreateVisitorData(Context context) {
        this.context = context;
    }

    /**
     * Returns an empty list, never null, when the property, its visitor info or the UTM object is
     * missing. Example: settings with utm source 1 and referrer 0 give one row, labelled from
     * UTM_SOURCE and holding the customer's source value.
     */
    public ArrayList<CustomAttributeList> getVisitorData(BusinessProperty property, UtmSources utm) {
        ArrayList<CustomAttributeList> list = new ArrayList<>();
        VisitorInfo info = property == null ? null : property.getVisitorInfo();
        if (info == null || utm == null) {
            return list;
        }
        add(list, info.getUtmSource(), VisitorInfoConstant.UTM_SOURCE, utm.getUtmSource());
        add(list, info.getUtmMedium(), VisitorInfoConstant.UTM_MEDIUM, utm.getUtmMedium());
        add(list, info.getUtmProduct(), VisitorInfoConstant.PRODUCT, utm.getUtmProduct());
        add(list, info.getUtmContinentCode(), VisitorInfoConstant.CONTINENT_CODE, utm.getUtmContinentCode());
        add(list, info.getUtmReferrer(), VisitorInfoConstant.REFERRER, utm.getUtmReferrer());
        add(list, info.getUtmVerticalPage(), VisitorInfoConstant.VERTICAL_PAGE, utm.getUtmVerticalPage());
        add(list, info.getUtmPreviousPage(), VisitorInfoConstant.PREVIOUS_PAGE, utm.getUtmPreviousPage());
        add(list, info.getUtmTerm(), VisitorInfoConstant.UTM_TERM, utm.getUtmTerm());
        add(list, info.getUtmWebRefrrer(), VisitorInfoConstant.WEB_REFERRER, utm.getUtmWebRefrrer());
        add(list, info.getUtmOldSource(), VisitorInfoConstant.UTM_OLD_SOURCE, utm.getUtmOldSource());
        add(list, info.getUtmOldMedium(), VisitorInfoConstant.UTM_OLD_MEDIUM, utm.getUtmOldMedium());
        add(list, info.getUtmGclId(), VisitorInfoConstant.GCLID, utm.getUtmGclId());
        return list;
    }

    private void add(ArrayList<CustomAttributeList> list, Integer shown, VisitorInfoConstant label, String value) {
        // A setting of null or any value other than 1 hides the field. A shown field's value may
        // itself be null and is added as it is.
        if (shown != null && shown == 1) {
            list.add(new CustomAttributeList(label.getMessage(context), value));
        }
    }
}
