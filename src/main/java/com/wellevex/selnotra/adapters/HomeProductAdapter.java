/*
 * Binds the home screen's RecyclerView to a list of HomeDevice. getItemViewType maps each entry to
 * a private view type: first it checks whether the DeviceParent is the add-product kind, then it
 * looks at the peripheral type. onCreateViewHolder inflates the matching layout and holder.
 * onBindViewHolder hands the device and the click listener to the holder, which decides what a tap
 * does. A peripheral type not listed here gets the empty card.
 */
package com.wellevex.selnotra.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norbeza.brivono.api.constants.FPBLEConstants;
import com.selnotra.widgetlib.widgets.common.CommonConstant;
import com.wellevex.selnotra.R;
import com.wellevex.selnotra.pojos.HomeDevice;
import com.wellevex.selnotra.viewholders.HomeAddDeviceViewHolder;
import com.wellevex.selnotra.viewholders.PRNPViewholder;
import com.wellevex.selnotra.viewholders.ProductEmptyViewHolder;
import com.wellevex.selnotra.viewholders.ProductViewHolder;
import com.wellevex.selnotra.viewholders.RNPViewholder;
import com.wellevex.selnotra.viewholders.SeahorseViewholder;
import com.wellevex.selnotra.viewholders.SootherViewholder;

import java.util.ArrayList;

/**
 * The home list: one card per account device, by its product type; a nearby device that the account
 * hasn't got yet (view type ADDPRODUCT_TYPE) gets the set-up card.
 */
public class HomeProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface ProductClickListener {
        /**
         * actionType 0 pairs the device, 1 opens its control panel.
         */
        void onProductClick(FPBLEConstants.CONNECT_PERIPHERAL_TYPE peripheralType, long actionType, String deviceSerialID);

        /**
         * The set-up card pairs a device of its type.
         */
        default void onProductClick(HomeDevice homeDevice) {
            // The peripheral type is stored as a plain object and cast here. Action 0 is passed
            // with a null serial.
            onProductClick((FPBLEConstants.CONNECT_PERIPHERAL_TYPE) homeDevice.getDeviceParent().getPeripheralType(), 0, null);
        }
    }

    /**
     * Private view-type ids. They only need to differ from one another, and TYPE_EMPTY also serves
     * as the fallback.
     */
    private static final int TYPE_EMPTY = 0, TYPE_ADD = 1, TYPE_SOOTHER = 2, TYPE_RNP = 3, TYPE_PRNP = 4, TYPE_SEAHORSE = 5;

    private final Context mContext;
    /**
     * Starts empty, so getItemCount is 0 before setProducts is called.
     */
    private ArrayList<HomeDevice> mProducts = new ArrayList<>();
    private ProductClickListener mProductClickListener;

    public HomeProductAdapter(Context context) {
        mContext = context;
    }

    public void setProductClickListener(ProductClickListener productClickListener) {
        mProductClickListener = productClickListener;
    }

    public void setProducts(ArrayList<HomeDevice> products) {
        // Keeps the caller's list and sends no change notice, so the caller has to notify the
        // adapter after setting it.
        mProducts = products;
    }

    @Override
    public int getItemViewType(int position) {
        HomeDevice homeDevice = mProducts.get(position);
        // Checked before the peripheral type, so a set-up card is shown even for a type that also
        // has a product card.
        if (homeDevice.getDeviceParent().getViewType() == CommonConstant.ADDPRODUCT_TYPE) return TYPE_ADD;
        // Compared with ==, which works for enum constants. Any other value, null included, falls
        // through to TYPE_EMPTY.
        Object type = homeDevice.getDeviceParent().getPeripheralType();
        if (type == FPBLEConstants.CONNECT_PERIPHERAL_TYPE.LAMP_SOOTHER) return TYPE_SOOTHER;
        if (type == FPBLEConstants.CONNECT_PERIPHERAL_TYPE.SLEEPER) return TYPE_RNP;
        if (type == FPBLEConstants.CONNECT_PERIPHERAL_TYPE.DELUXE_SLEEPER) return TYPE_PRNP;
        if (type == FPBLEConstants.CONNECT_PERIPHERAL_TYPE.SEAHORSE) return TYPE_SEAHORSE;
        return TYPE_EMPTY;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates from the context given to the constructor, not from the parent's context.
        LayoutInflater inflater = LayoutInflater.from(mContext);
        switch (viewType) {
            case TYPE_ADD: return new HomeAddDeviceViewHolder(inflater.inflate(R.layout.item_home_add_device, parent, false));
            case TYPE_SOOTHER: return new SootherViewholder(inflater.inflate(R.layout.item_home_product_soother, parent, false));
            case TYPE_RNP: return new RNPViewholder(inflater.inflate(R.layout.item_home_product_rnp, parent, false));
            case TYPE_PRNP: return new PRNPViewholder(inflater.inflate(R.layout.item_home_product_prnp, parent, false));
            case TYPE_SEAHORSE: return new SeahorseViewholder(inflater.inflate(R.layout.item_home_product_seahorse, parent, false));
            default: return new ProductEmptyViewHolder(inflater.inflate(R.layout.item_home_product_empty, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        HomeDevice homeDevice = mProducts.get(position);
        // Both kinds of holder receive the same listener. A holder of any other kind is left as it
        // was inflated.
        if (holder instanceof ProductViewHolder) {
            ((ProductViewHolder) holder).bind(homeDevice, mProductClickListener);
        } else if (holder instanceof HomeAddDeviceViewHolder) {
            ((HomeAddDeviceViewHolder) holder).bind(homeDevice, mProductClickListener);
        }
    }

    @Override
    public int getItemCount() {
        return mProducts.size();
    }
}
