/*
 * Home screen that shows the child's name and photo and either the list of the user's devices or
 * an empty state with an add-product button. Device taps and the add button are turned into
 * PermissionEvents and posted on EventBus instead of being handled here. Between onStart and
 * onStop the fragment subscribes to refresh, rename and child-update events and sends each one to
 * the presenter. The presenter is created in getBaseBLEFragmentPresenter and used from
 * onViewCreated on. Pull-to-refresh and the first load both call getAccountData, and
 * dismissSwipeRefresh stops the spinner.
 */
package com.wellevex.selnotra.ui.fragments;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norbeza.brivono.api.constants.FPBLEConstants;
import com.wellevex.selnotra.R;
import com.wellevex.selnotra.adapters.HomeProductAdapter;
import com.wellevex.selnotra.pojos.HomeDevice;
import com.wellevex.selnotra.ui.fragments.interfaces.IHomeDeviceListFragment;
import com.wellevex.selnotra.ui.presenter.HomeFragmentPresenterImpl;
import com.wellevex.selnotra.ui.presenter.interfaces.IHomeFragmentPresenter;
import com.ellalin.common.pojos.events.ChildUpdateEvent;
import com.ellalin.common.pojos.events.DeviceNameUpdateEvent;
import com.ellalin.common.pojos.events.PermissionEvent;
import com.ellalin.common.pojos.events.RefreshDevicesEvent;
import com.ellalin.common.ui.dialogfragment.WelcomeBackDialogFragment;
import com.ellalin.common.ui.presenter.interfaces.IBaseBLEFragmentPresenter;
import com.ellalin.common.ui.view.BaseBLEFragmentView;
import com.ellalin.common.ui.view.BaseFragmentView;
import com.ellalin.pojos.Child;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HomeFragmentView extends BaseBLEFragmentView implements IHomeDeviceListFragment, SwipeRefreshLayout.OnRefreshListener {
    private RecyclerView mDevicesListRV;
    private HomeProductAdapter mDashBoardProductAdapter;
    private IHomeFragmentPresenter mIHomeFragmentPresenter;
    private TextView mChildName;
    private ImageView mChildPhoto;
    private Button mAddProductBtn;
    private RelativeLayout mDeviceEmptyLayout;
    private SwipeRefreshLayout mHomeListRefreshlayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home_view, container, false);
    }

    @Override
    public void onViewCreated(@Nullable View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter is created once per view, but it is set on the RecyclerView only when
        // setAdapterValues receives a non-empty list.
        mDashBoardProductAdapter = new HomeProductAdapter(getActivity());
        mDashBoardProductAdapter.setProductClickListener(new HomeProductAdapter.ProductClickListener() {
            @Override
            public void onProductClick(@NotNull FPBLEConstants.CONNECT_PERIPHERAL_TYPE actionType, long newActionType, String deviceSerialID) {
                // Device taps post a PermissionEvent built with false that carries the serial,
                // action type and peripheral type. The add button posts one built with true and no
                // device fields.
                PermissionEvent permissionEvent = new PermissionEvent(false);
                permissionEvent.deviceSerialID = deviceSerialID;
                permissionEvent.setActionType(newActionType);
                permissionEvent.peripheralType = actionType;
                EventBus.getDefault().post(permissionEvent);
            }
        });
        mChildName = view.findViewById(R.id.childName);
        mChildPhoto = view.findViewById(R.id.childPhoto);

        mAddProductBtn = view.findViewById(R.id.addProduct);

        mDeviceEmptyLayout = view.findViewById(R.id.device_empty_item_layout);
        mAddProductBtn.setOnClickListener(v -> {
            PermissionEvent addPermissionEvent = new PermissionEvent(true);
            EventBus.getDefault().post(addPermissionEvent);
        });

        mHomeListRefreshlayout = view.findViewById(R.id.home_device_list_layout);
        mHomeListRefreshlayout.setOnRefreshListener(this);
        // The four colors alternate blue and grey as the refresh spinner cycles.
        mHomeListRefreshlayout.setColorSchemeResources(R.color.blue, R.color.grey, R.color.blue, R.color.grey);
        mDevicesListRV = view.findViewById(R.id.home_devices_list);
        mDevicesListRV.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Uses mIHomeFragmentPresenter, which exists only if getBaseBLEFragmentPresenter has
        // already run. This is the same call a pull-to-refresh makes.
        mIHomeFragmentPresenter.getAccountData();
    }

    @Override
    public void onStart() {
        super.onStart();
        ((BaseFragmentView.BaseFragmentListener) getActivity()).setToolBarTitle(getString(R.string.products_title));
        // Registration in onStart and unregistration in onStop must stay paired. Events posted
        // while the fragment is stopped are not delivered to it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Stops the presenter's discovery timer before the fragment is destroyed.
        mIHomeFragmentPresenter.stopDiscoveryTimer();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads the child's details, redraws the current rows and rebuilds the list
        // from the cache.
        mIHomeFragmentPresenter.loadChildInfo();
        mDashBoardProductAdapter.notifyDataSetChanged();
        mIHomeFragmentPresenter.refreshUIFromCache();
    }

    @Override
    public void setAdapterValues(ArrayList<HomeDevice> dataset) {
        // A null or empty list only switches to the empty state; the adapter keeps whatever rows
        // it had.
        if (dataset != null && !dataset.isEmpty()) {
            setEmptyViewVisibility(false);
            mDashBoardProductAdapter.setProducts(dataset);
            mDashBoardProductAdapter.notifyDataSetChanged();
            mDevicesListRV.setAdapter(mDashBoardProductAdapter);
        } else {
            setEmptyViewVisibility(true);
        }
    }

    private void setEmptyViewVisibility(boolean showEmptyView) {
        // Empty state: the add button and empty layout show and the list is INVISIBLE. Otherwise
        // the button is GONE, the empty layout is INVISIBLE and so still takes up its space, and
        // the list shows.
        mAddProductBtn.setVisibility(showEmptyView ? View.VISIBLE : View.GONE);
        mDeviceEmptyLayout.setVisibility(showEmptyView ? View.VISIBLE : View.INVISIBLE);
        mDevicesListRV.setVisibility(showEmptyView ? View.INVISIBLE : View.VISIBLE);

    }

    @Override
    public void showWelcomeBackDialog() {
        WelcomeBackDialogFragment welcomeBackDialogFragment = new WelcomeBackDialogFragment(getContext());
        welcomeBackDialogFragment.show();
    }

    @Override
    public void updateChildInfo(Child childObject) {
        mChildName.setText(childObject.getFirstName());
        // The photo is replaced only when the child has one; otherwise the previous bitmap stays.
        if (childObject.getChildPhoto() != null)
            mChildPhoto.setImageBitmap(childObject.getChildPhoto());
    }

    @NotNull
    @Override
    protected IBaseBLEFragmentPresenter getBaseBLEFragmentPresenter() {
        // This is the only assignment of mIHomeFragmentPresenter, which every other method here
        // uses.
        mIHomeFragmentPresenter = new HomeFragmentPresenterImpl(this);
        return mIHomeFragmentPresenter;
    }

    /**
     * All three handlers use ThreadMode.MAIN, so the presenter calls they make run on the UI
     * thread whichever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshDevicesEvent(RefreshDevicesEvent event) {
        mIHomeFragmentPresenter.refreshUIFromCache();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceNameUpdateEvent(DeviceNameUpdateEvent event) {
        mIHomeFragmentPresenter.refreshUIFromCache();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChildUpdateEvent(ChildUpdateEvent event) {
        mIHomeFragmentPresenter.onChildUpdated();
    }

    @Override
    public void onRefresh() {
        mIHomeFragmentPresenter.getAccountData();
    }

    @Override
    public void dismissSwipeRefresh() {
        // The spinner is stopped only if it is running, so calling this after a load that did not
        // come from a pull does nothing.
        if (mHomeListRefreshlayout.isRefreshing()) {
            mHomeListRefreshlayout.setRefreshing(false);
        }
    }

    @Override
    public void refreshDeviceList() {
        // Redraws the adapter's current rows without giving it new data.
        mDashBoardProductAdapter.notifyDataSetChanged();
    }
}
