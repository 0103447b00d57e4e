package com.mellabex.model

data class AgentListModel(val userId : Int,val name : String, var isSelected: Boolean)
{
    /**
     * Two instances are equal whenever userId matches, even if name or isSelected differ.
     */
    override fun equals(other: Any?): Boolean {
        // A null or non-AgentListModel argument fails the cast and returns false.
        return try {
            (other as AgentListModel).userId == userId
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }

    }

    // Equal models have equal hash codes: both go by userId alone.
    override fun hashCode(): Int = userId
}
