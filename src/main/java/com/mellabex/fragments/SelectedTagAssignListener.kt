package com.mellabex.fragments

import com.mellabex.adapters.ShowTagsAdapter
import com.mellabex.model.LoginResponse.Tag

import kotlin.jvm.internal.Ref

class SelectedTagAssignListener(private val selectedTag: Ref.ObjectRef<ArrayList<Tag>>) : ShowTagsAdapter.ShowTagsListener {

    override fun onAssignTags(tags: Tag?, position: Int) {
        if (tags != null) {
            // Adds the tag to the shared selection, or replaces an equal entry, keeping one copy.
            val tagIndex = selectedTag.element!!.indexOf(tags)
            if (tagIndex == -1) selectedTag.element!!.add(tags)
            else selectedTag.element!![tagIndex] = tags
        }
    }
}
