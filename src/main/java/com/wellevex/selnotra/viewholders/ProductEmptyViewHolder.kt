/*
 * A view holder that binds no data and shows only its item view.
 */
package com.wellevex.selnotra.viewholders

import android.support.v7.widget.RecyclerView
import android.view.View

class ProductEmptyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
