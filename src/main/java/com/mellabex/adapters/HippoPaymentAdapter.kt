/*
 * Edit rows for payment items. Each view holder attaches its three text watchers and its currency
 * listener once, in init. Those listeners write into whichever PaymentModelData the holder's item
 * currently points to, and bind moves that pointer from row to row. Deleting only reports the
 * adapter position to the listener; removing the item and refreshing is left to that listener. The
 * delete icon shows only in an editable form with more than one row, so the last remaining row
 * can't be deleted.
 */
package com.mellabex.adapters

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.Spinner
import androidx.recyclerview.widget.RecyclerView
import com.mellabex.R
import com.mellabex.callback.OnItemOpertionListener
import com.mellabex.model.PaymentModelData

/**
 * The rows of the plan form: title, description, price and currency of each item. What is typed
 * goes straight into the row's PaymentModelData; the row's errors are shown on its fields.
 * planType 1 shows a saved plan that can't be changed.
 */
class HippoPaymentAdapter(
    private val items: ArrayList<PaymentModelData>,
    private val listener: OnItemOpertionListener,
    private val planType: Int,
    private val currencies: Array<String?>
) : RecyclerView.Adapter<HippoPaymentAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.hippo_item_payment, parent, false))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) = holder.bind(items[position])

    /**
     * The holder is inner so that bind can read items.size and init can reach the adapter's
     * currencies and listener.
     */
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val title = view.findViewById<EditText>(R.id.etItemTitle)
        private val description = view.findViewById<EditText>(R.id.etItemDescription)
        private val price = view.findViewById<EditText>(R.id.etItemPrice)
        private val currency = view.findViewById<Spinner>(R.id.spCurrency)
        private val delete = view.findViewById<View>(R.id.ivDeleteItem)
        private var item: PaymentModelData? = null

        init {
            watch(title) { item?.title = it }
            watch(description) { item?.itemDescription = it }
            watch(price) { item?.price = it }
            // Null currency names are shown as empty strings but keep their index, so a spinner
            // position is also an index into currencies, which is what item.position stores.
            currency.adapter = ArrayAdapter(view.context, android.R.layout.simple_spinner_item, currencies.map { it ?: "" })
            currency.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, v: View?, position: Int, id: Long) {
                    // The index is stored, not the name; for example, picking the third currency
                    // stores 2.
                    item?.position = position
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }
            delete.setOnClickListener {
                // A tap while the row has no position, such as while it is being removed, is
                // ignored.
                if (adapterPosition != RecyclerView.NO_POSITION) listener.onItemRemoved(adapterPosition)
            }
        }

        // Every change, including one made by setText, passes the field's whole text to set.
        private fun watch(field: EditText, set: (String) -> Unit) = field.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) = set(s.toString())
        })

        fun bind(data: PaymentModelData) {
            // The item is cleared first because each setText below fires its watcher at once; with
            // no item, the watchers write nothing, so one row's text can't land in another row's
            // model.
            item = null
            title.setText(data.title)
            description.setText(data.itemDescription)
            price.setText(data.price)
            title.error = data.errorTitle
            description.error = data.errorDesc
            price.error = data.errorPrice
            // Only a position within currencies is applied; otherwise the spinner keeps its
            // current selection.
            if (data.position in currencies.indices) currency.setSelection(data.position)
            val editable = planType != 1
            // A planType of 1 disables all four inputs; any other value, 0 included, leaves them
            // editable.
            listOf(title, description, price, currency).forEach { it.isEnabled = editable }
            // For example, with a single item the delete icon hides even when the plan is
            // editable.
            delete.visibility = if (editable && items.size > 1) View.VISIBLE else View.GONE
            // The item is set only after every field holds this row's values, so from here on the
            // user's edits go into data.
            item = data
        }
    }
}
