/*
 * Activity whose layout holds the permissions fragment. It disables back navigation every time it
 * starts and shows one toolbar action, labelled with the account-creation "next" string. Tapping
 * that action finds the fragment in add_device_view_fragment and calls its onNextButtonClick
 * through IPermissionsFragmentView.
 */
package com.wellevex.selnotra.ui.activity

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.Menu
import android.view.MenuItem

import com.wellevex.selnotra.R
import com.wellevex.selnotra.ui.fragments.PermissionsFragmentView
import com.wellevex.selnotra.ui.fragments.interfaces.IPermissionsFragmentView
import com.ellalin.common.ui.view.BaseView

class PermissionsView: BaseView(), PermissionsFragmentView.PermissionFragmentListner {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_permissions_view)
    }

    override fun onStart() {
        super.onStart()
        // Runs in onStart rather than onCreate, so disableBack is applied again each time the
        // activity becomes visible.
        disableBack()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_one_action, menu)
        // Assumes the menu is non-null and that menu_one_action supplies at least one item; index
        // 0 is relabelled.
        val item = menu!!.getItem(0)
        item.title = getString(R.string.account_creation_next)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item!!.itemId) {
            R.id.menuItemBtn -> {
                // If the container holds no fragment, nothing happens but the tap is still
                // reported as handled; the cast requires the fragment to implement
                // IPermissionsFragmentView.
                val match: Fragment? = supportFragmentManager.findFragmentById(R.id.add_device_view_fragment)
                if (match != null) {
                    (match as IPermissionsFragmentView).onNextButtonClick()
                }
            }
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    companion object {
        var state: Int = 0
    }

}
