/*
 * Reports deletions with two positions and additions with one position.
 */
package com.mellabex.callback

interface ImageAdpListener {
    fun onItemDeleted(arrPos: Int, position: Int)
    fun onItemAdded(position: Int)
}
