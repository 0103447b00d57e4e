/*
 * Mutable value pairing an int id and text with a selection flag.
 */
package com.mellabex.model

data class DateModel(var id:Int,var text:String,var isSelected : Boolean)
