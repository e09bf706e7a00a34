/*
 * Feeds a RecyclerView with one row per Product from the list given to the constructor. Each row
 * inflates item_add_device and fills in the image, name, subtitle and an in-range marker. The
 * caller's list is kept rather than copied, so later changes to it appear only after the caller
 * notifies the adapter. A tap on a row passes its Product to the one registered listener, if there
 * is one.
 */
package com.wellevex.selnotra.adapters;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellevex.selnotra.R;
import com.wellevex.selnotra.pojos.Product;

import java.util.ArrayList;

/**
 * The products that can be added, each with its image, name, subtitle and whether one is in
 * range.
 */
public class AddDeviceAdapter extends RecyclerView.Adapter<AddDeviceAdapter.ProductHolder> {

    public interface OnItemClickListener {
        void onItemClick(Product product);
    }

    private final ArrayList<Product> mProducts;
    /**
     * Only one listener is held, so adding another replaces it; while it is null, taps do nothing.
     */
    private OnItemClickListener mOnItemClickListener;

    public AddDeviceAdapter(ArrayList<Product> products) {
        mProducts = products;
    }

    public void addOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ProductHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; the parent is passed
        // only so the layout's params can resolve.
        return new ProductHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_device, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ProductHolder holder, int position) {
        Product product = mProducts.get(position);
        holder.productName.setText(product.getName());
        holder.productSubtitle.setText(product.getSubtitle());
        holder.productImage.setImageResource(product.getImage());
        // GONE rather than INVISIBLE, so the marker takes no room when the product is out of
        // range. Both branches set the visibility because holders are reused.
        holder.productInRange.setVisibility(product.isInRange() ? View.VISIBLE : View.GONE);
        // Set on every bind, so a reused holder reports the product it now shows and not the one
        // it showed before.
        holder.itemView.setOnClickListener(v -> {
            if (mOnItemClickListener != null) mOnItemClickListener.onItemClick(product);
        });
    }

    @Override
    public int getItemCount() {
        return mProducts.size();
    }

    static class ProductHolder extends RecyclerView.ViewHolder {
        final TextView productName, productSubtitle, productInRange;
        final ImageView productImage;

        /**
         * The views are looked up once per holder, so binding does not search the view tree again.
         */
        ProductHolder(View itemView) {
            super(itemView);
            productName = itemView.findViewById(R.id.productName);
            productSubtitle = itemView.findViewById(R.id.productSubtitle);
            productInRange = itemView.findViewById(R.id.productInRange);
            productImage = itemView.findViewById(R.id.productImage);
        }
    }
}
