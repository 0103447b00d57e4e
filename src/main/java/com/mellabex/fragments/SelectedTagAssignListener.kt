/*
 * Adds each non-null picked tag to the given selectedTag list, replacing an equal entry in place
 * instead of appending a second one.
 */
package com.mellabex.fragments

import com.mellabex.adapters.ShowTagsAdapter
import com.mellabex.model.LoginResponse.Tag


class SelectedTagAssignListener(private val selectedTag: ArrayList<Tag>) : ShowTagsAdapter.ShowTagsListener {

    override fun onAssignTags(tags: Tag?, position: Int) {
        if (tags != null) {
            val tagIndex = selectedTag.indexOf(tags)
            if (tagIndex == -1) selectedTag.add(tags)
            else selectedTag[tagIndex] = tags
        }
    }
}
