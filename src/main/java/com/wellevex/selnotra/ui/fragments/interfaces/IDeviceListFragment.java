/*
 * View callbacks that AddDevicePresenterImpl drives: it receives the range-sorted Product list for
 * its adapter and requests the FAQ or contact-support dialog.
 */
package com.wellevex.selnotra.ui.fragments.interfaces;

import com.wellevex.selnotra.pojos.Product;
import com.ellalin.common.ui.view.interfaces.IBaseFragmentView;

import java.util.ArrayList;

/**
 * @description: Call Backs for DeviceListFragment
 */

public interface IDeviceListFragment extends IBaseFragmentView {

    void setAdapterValues(ArrayList<Product> productList);

    void displayFAQDialog();

    @Override
    void displayContactSupportDialog();
}
