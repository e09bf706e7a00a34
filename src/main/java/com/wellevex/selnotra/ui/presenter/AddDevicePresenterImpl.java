/*
 * Builds the add-product list for the device list screen and keeps it ordered by whether each
 * product type is in range. createProducts must run first: it creates three entries (lamp soother,
 * sleeper, seahorse), all out of range, and then scans FPManager's known models. Every later BLE
 * broadcast repeats that scan over mProductsList. Each scan marks matching products as in range,
 * moves in-range products to the front and pushes the same list instance to the view.
 */
package com.wellevex.selnotra.ui.presenter;

import android.os.Bundle;

import com.norbeza.api.ble.FPManager;
import com.norbeza.api.constants.FPBLEPeripheralConstants;
import com.norbeza.api.models.FPModel;
import com.norbeza.brivono.api.constants.FPBLEConstants;
import com.wellevex.selnotra.R;
import com.wellevex.selnotra.Utils;
import com.wellevex.selnotra.pojos.Product;
import com.wellevex.selnotra.ui.fragments.interfaces.IDeviceListFragment;
import com.wellevex.selnotra.ui.presenter.interfaces.IAddDevicePresenter;
import com.ellalin.common.ui.presenter.BaseBLEFragmentPresenterImpl;
import com.ellalin.common.ui.view.interfaces.IBaseBLEPairingFragmentView;
import com.ellalin.common.utils.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.jetbrains.annotations.NotNull;

public class AddDevicePresenterImpl extends BaseBLEFragmentPresenterImpl implements IAddDevicePresenter {

    public static final String TAG = "AddDevicePresenterImpl";

    private IDeviceListFragment mIDeviceListFragment;
    /**
     * Null until createProducts runs. The same list is changed, sorted in place and handed to the
     * view on every scan.
     */
    private ArrayList<Product> mProductsList;

    public AddDevicePresenterImpl(IDeviceListFragment view, IBaseBLEPairingFragmentView baseBLEPairingFragmentView) {
        // The base class gets the pairing view for BLE handling, while the device-list view is
        // kept separately for list and dialog callbacks.
        super(baseBLEPairingFragmentView);
        mIDeviceListFragment = view;
    }

    public void createProducts() {
        mProductsList = new ArrayList<>();
        mProductsList.add(createProduct(FPBLEConstants.CONNECT_PERIPHERAL_TYPE.LAMP_SOOTHER, false));
        mProductsList.add(createProduct(FPBLEConstants.CONNECT_PERIPHERAL_TYPE.SLEEPER, false));
        mProductsList.add(createProduct(FPBLEConstants.CONNECT_PERIPHERAL_TYPE.SEAHORSE, false));

        discoverAvailableDevices();
    }

    /**
     * Any type other than lamp soother or sleeper falls through to the seahorse entry, and
     * isInRange is passed into the product as given. Only the sleeper entry carries the extra text
     * covering all smart-connect models.
     */
    private Product createProduct(FPBLEConstants.CONNECT_PERIPHERAL_TYPE productType, boolean isInRange) {
        if (productType.equals(FPBLEConstants.CONNECT_PERIPHERAL_TYPE.LAMP_SOOTHER)) {
            return new Product(Utils.getString(R.string.device_settings_soother_placeholder),
                    FPBLEConstants.CONNECT_PERIPHERAL_TYPE.LAMP_SOOTHER, isInRange, R.drawable.ic_soother_addproduct, "",
                    FPBLEConstants.CONNECT_PERIPHERAL_TYPE.LAMP_SOOTHER.getValue());
        } else if (productType.equals(FPBLEConstants.CONNECT_PERIPHERAL_TYPE.SLEEPER)) {
            return new Product(Utils.getString(R.string.device_settings_rock_n_play_placeholder),
                    FPBLEConstants.CONNECT_PERIPHERAL_TYPE.SLEEPER, isInRange, R.drawable.ic_rocknplay_addproduct, "(All Smart Connect Models)",
                    FPBLEConstants.CONNECT_PERIPHERAL_TYPE.SLEEPER.getValue());
        } else {
            return new Product(Utils.getString(R.string.device_settings_seahorse_placeholder),
                    FPBLEConstants.CONNECT_PERIPHERAL_TYPE.SEAHORSE, isInRange, R.drawable.ic_seahorse_addproduct, "",
                    FPBLEConstants.CONNECT_PERIPHERAL_TYPE.SEAHORSE.getValue());
        }
    }

    @Override
    public void processBLEBroadcastMessage(@NotNull String action, @NotNull Bundle extras) {
        discoverAvailableDevices();
    }

    private void discoverAvailableDevices() {
        // Nested loop: each known model is checked against each product in the list.
        for (FPModel model : FPManager.instance().getModelsArray()) {
            LogUtil.info(TAG, "processBLEBroadcastMessage: " + model.getPeripheralType() + " connection status: " + model.getPeripheralConnStatus());
            for (Product product : mProductsList) {
                // Only models in the not-connected, not-paired, not-in-pairing-mode status mark
                // anything as in range.
                if (model.getPeripheralConnStatus() == FPBLEPeripheralConstants.PERIPHERAL_CONN_STATUS.NOT_CONNECTED_NOT_PAIRED_PERIPHERAL_NOT_IN_PAIRING_MODE) {
                    if (product.getPeripheralType().equals(model.getPeripheralType())) {
                        // Flags are only ever set to true during a scan, never reset. Once a
                        // product type has been seen, it stays in range until createProducts
                        // rebuilds the list.
                        product.setInRange(true);
                    }

                    // A deluxe sleeper in range marks the sleeper product as in range
                    if (model.getPeripheralType() == FPBLEConstants.CONNECT_PERIPHERAL_TYPE.DELUXE_SLEEPER && product.getPeripheralType() == FPBLEConstants.CONNECT_PERIPHERAL_TYPE.SLEEPER) {
                        product.setInRange(true);
                    }
                }
            }
        }
        //Arrange by range
        sortListByRange();

        // The view receives the same list object each time, not a copy.
        mIDeviceListFragment.setAdapterValues(mProductsList);
    }


    /**
     * Collections.sort is stable, so each group keeps its previous relative order. Example:
     * starting from lamp soother, sleeper, seahorse with only the seahorse in range, the result is
     * seahorse, lamp soother, sleeper.
     */
    private void sortListByRange() {
        // Products in range come first
        Collections.sort(mProductsList, new Comparator<Product>() {
            @Override
            public int compare(Product p1, Product p2) {
                // Equal flags return 0 so the stable sort leaves those two where they were; a
                // negative result puts an in-range p1 first.
                if (p1.isInRange() == p2.isInRange())
                    return 0;
                if (p1.isInRange())
                    return -1;
                return +1;
            }
        });
    }

    @Override
    public void handleFAQClick() {
        // Logs the popover event before the FAQ dialog is shown.
        com.ellalin.common.utils.Utils.logEvents("popoverTurnYourProductOnShown");
        mIDeviceListFragment.displayFAQDialog();
    }

    @Override
    public void handleContactSupportClick() {
        mIDeviceListFragment.displayContactSupportDialog();
    }

}
