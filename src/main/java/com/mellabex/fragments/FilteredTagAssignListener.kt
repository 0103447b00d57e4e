/*
 * Adds tag picks from the filtered list to the watcher's shared selectedTag list.
 */
package com.mellabex.fragments

import com.mellabex.adapters.ShowTagsAdapter
import com.mellabex.model.LoginResponse.Tag

class FilteredTagAssignListener(private val watcher: TagsSearchTextWatcher) : ShowTagsAdapter.ShowTagsListener {

    override fun onAssignTags(tags: Tag?, position: Int) {
        if (tags != null) {
            // An equal tag already present is replaced in place, otherwise the tag is appended.
            val tagIndex = watcher.selectedTag.indexOf(tags)
            if (tagIndex == -1) watcher.selectedTag.add(tags)
            else watcher.selectedTag[tagIndex] = tags
        }
    }
}
