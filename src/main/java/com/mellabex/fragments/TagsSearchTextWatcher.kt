/*
 * Rebuilds the tag list shown in rvLabels after every edit of the search text. Matching tags are
 * copied into a fresh fragment.filteredTagData list and wrapped in a new ShowTagsAdapter. Picks
 * from that adapter reach selectedTag through FilteredTagAssignListener.
 */
package com.mellabex.fragments

import android.text.Editable
import android.text.TextWatcher

import androidx.recyclerview.widget.RecyclerView

import com.mellabex.adapters.ShowTagsAdapter
import com.mellabex.model.LoginResponse.Tag

import java.util.Locale


class TagsSearchTextWatcher(val fragment: ChatOptionFragment, val tagData: List<Tag>, val selectedTag: ArrayList<Tag>, val rvLabels: RecyclerView) : TextWatcher {

    override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

    override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

    override fun afterTextChanged(editable: Editable) {
        fragment.filteredTagData = ArrayList()
        for (i in 0 until tagData.size) {
            // Case-insensitive substring test; empty text matches every tag, and "ur" matches
            // "Urgent".
            if (tagData[i].tagName.lowercase(Locale.getDefault()).contains(editable.toString().lowercase(Locale.getDefault()))) {
                // Copies the four fields into a new Tag rather than reusing the source object.
                val tag = Tag()
                tag.colorCode = tagData[i].colorCode
                tag.status = tagData[i].status
                tag.tagId = tagData[i].tagId
                tag.tagName = tagData[i].tagName
                fragment.filteredTagData.add(tag)
            }
        }
        fragment.showTagsAdapter = ShowTagsAdapter(fragment.filteredTagData, FilteredTagAssignListener(this))
        rvLabels.adapter = fragment.showTagsAdapter
    }
}
