/*
 * Lists the products that can be added and starts pairing for the one the user taps. onViewCreated
 * uses mAddDevicePresenterImpl without creating it, so it depends on getBaseBLEFragmentPresenter
 * having run first, because that is the only place the field is set. setAdapterValues puts a new
 * adapter on the list and maps each tapped product's value to a peripheral type for PairingView.
 * The troubleshooting link goes through the presenter, and the dialog built in displayFAQDialog
 * sends its negative button to the presenter's contact-support handling.
 */
package com.wellevex.selnotra.ui.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norbeza.api.models.FPSmartModel;
import com.norbeza.brivono.api.constants.FPBLEConstants;
import com.wellevex.selnotra.R;
import com.wellevex.selnotra.adapters.AddDeviceAdapter;
import com.wellevex.selnotra.pojos.Product;
import com.wellevex.selnotra.ui.activity.PairingView;
import com.wellevex.selnotra.ui.fragments.interfaces.IDeviceListFragment;
import com.wellevex.selnotra.ui.presenter.AddDevicePresenterImpl;
import com.ellalin.common.ui.dialogfragment.ProductTroubleshootingDialogFragment;
import com.ellalin.common.ui.presenter.interfaces.IBaseBLEFragmentPresenter;
import com.ellalin.common.ui.view.BaseBLEFragmentView;
import com.ellalin.common.ui.view.BaseFragmentView;
import com.ellalin.common.ui.view.interfaces.IBaseBLEPairingFragmentView;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AddDeviceFragmentView extends BaseBLEFragmentView implements IDeviceListFragment, IBaseBLEPairingFragmentView {
    private RecyclerView mDevicesListRV;
    private AddDeviceAdapter mDashBoardProductAdapter;
    private AddDevicePresenterImpl mAddDevicePresenterImpl;
    private TextView mProductTroubleshootingTxt;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_product_fragment_view, container, false);
    }

    @Override
    public void onViewCreated(@Nullable View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mProductTroubleshootingTxt = view.findViewById(R.id.product_troubleshooting_text);
        // The tap goes to the presenter instead of opening the dialog directly; displayFAQDialog
        // is the view method that builds the dialog.
        mProductTroubleshootingTxt.setOnClickListener(v -> {
            mAddDevicePresenterImpl.handleFAQClick();
        });
        mDevicesListRV = view.findViewById(R.id.devices_list);
        mDevicesListRV.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Works only if the presenter already exists (see getBaseBLEFragmentPresenter).
        mAddDevicePresenterImpl.createProducts();
    }

    @Override
    public void onStart() {
        super.onStart();
        ((BaseFragmentView.BaseFragmentListener) getActivity()).setToolBarTitle(getString(R.string.products_add_product_label));
    }

    @Override
    public void setAdapterValues(ArrayList<Product> dataset) {
        // Each call builds a fresh adapter and replaces any earlier one, with its click listener,
        // on the RecyclerView.
        mDashBoardProductAdapter = new AddDeviceAdapter(dataset);
        mDevicesListRV.setAdapter(mDashBoardProductAdapter);
        AddDeviceFragmentView context = this;

        mDashBoardProductAdapter.addOnItemClickListener(product -> {
            // The product's value is checked against five peripheral types in turn, and the first
            // match opens PairingView for that type. A value matching none of them does nothing.
            if (product.getValue() == FPBLEConstants.CONNECT_PERIPHERAL_TYPE.SEAHORSE.getValue()) {
                PairingView.Companion.showPairingView(FPBLEConstants.CONNECT_PERIPHERAL_TYPE.SEAHORSE, context.getActivity());
            } else if (product.getValue() == FPBLEConstants.CONNECT_PERIPHERAL_TYPE.SOOTHER.getValue()) {
                PairingView.Companion.showPairingView(FPBLEConstants.CONNECT_PERIPHERAL_TYPE.SOOTHER, context.getActivity());
            } else if (product.getValue() == FPBLEConstants.CONNECT_PERIPHERAL_TYPE.SLEEPER.getValue()) {
                PairingView.Companion.showPairingView(FPBLEConstants.CONNECT_PERIPHERAL_TYPE.SLEEPER, context.getActivity());
            } else if (product.getValue() == FPBLEConstants.CONNECT_PERIPHERAL_TYPE.DELUXE_SLEEPER.getValue()) {
                PairingView.Companion.showPairingView(FPBLEConstants.CONNECT_PERIPHERAL_TYPE.DELUXE_SLEEPER, context.getActivity());
            } else if (product.getValue() == FPBLEConstants.CONNECT_PERIPHERAL_TYPE.LAMP_SOOTHER.getValue()) {
                PairingView.Companion.showPairingView(FPBLEConstants.CONNECT_PERIPHERAL_TYPE.LAMP_SOOTHER, context.getActivity());
            }
        });
    }

    /**
     * Show product troubleshooting dialog
     */
    @Override
    public void displayFAQDialog() {
        ProductTroubleshootingDialogFragment productTroubleshootingDialogFragment = new ProductTroubleshootingDialogFragment(getContext());
        // Here the negative button triggers contact support before closing the dialog.
        productTroubleshootingDialogFragment.setOnNegativeBtnClickListener((v) -> {
            mAddDevicePresenterImpl.handleContactSupportClick();
            productTroubleshootingDialogFragment.dismiss();
        });
        productTroubleshootingDialogFragment.show();
    }

    @Override
    public void showPairingCompletedScreen(@NotNull FPBLEConstants.CONNECT_PERIPHERAL_TYPE connect_peripheral_type, @NotNull String deviceSerialId) {

    }

    @Override
    public void goToFirmwareUpdateScreen(@NotNull FPSmartModel<?> fpSmartModel) {

    }

    @Override
    public void showFirmwareUpdateDialog(@NotNull FPSmartModel<?> fpSmartModel) {

    }

    @NotNull
    @Override
    protected IBaseBLEFragmentPresenter getBaseBLEFragmentPresenter() {
        // This is the only place the field is assigned. The same instance is returned, so the base
        // class and this fragment share one presenter. This fragment is passed as both constructor
        // arguments.
        mAddDevicePresenterImpl = new AddDevicePresenterImpl(this, this);
        return mAddDevicePresenterImpl;
    }

}
