/*
 * Shows the kept child's name and photo and saves an edited name. The save button checks the name
 * with the child setup check, then sends only the name through updateChild with the child's id and
 * the account's access token. On success the returned child gets the kept photo, replaces the kept
 * child, a ChildUpdateEvent is posted and the screen closes. An HTTP error or a network failure
 * hides the progress bar, logs an error event and shows the same alert.
 */
package com.wellevex.selnotra.ui.activity

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.ImageView
import android.widget.TextView

import com.wellevex.selnotra.R
import com.ellalin.api.EllalinApi
import com.ellalin.common.pojos.events.ChildUpdateEvent
import com.ellalin.common.ui.presenter.AccountSetupPresenterImpl
import com.ellalin.common.ui.view.BaseView
import com.ellalin.common.ui.widget.CustomShInputTextLayout
import com.ellalin.common.utils.AccountManagement
import com.ellalin.common.utils.LogEvents
import com.ellalin.common.utils.Utils
import com.ellalin.pojos.Child

import org.greenrobot.eventbus.EventBus

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The account's child: name and photo. The name is edited here and saved at the account service
 * (checked as the child setup checks it); the kept child is updated and home told.
 */
class ChildProfileView : BaseView() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_child_profile)
        setToolBarTitle(getString(R.string.child_profile_title))
        // The kept child may be null; the name field then gets null text and the photo view keeps
        // its layout content.
        val child = AccountManagement.getInstance(this).child
        findViewById<TextView>(R.id.child_profile_name).text = child?.firstName
        // The photo is set only when the kept child has one.
        child?.childPhoto?.let { findViewById<ImageView>(R.id.child_profile_photo).setImageBitmap(it) }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_one_action, menu)
        // The shared one-action menu has a single item, retitled here as the save button.
        menu?.findItem(R.id.menuItemBtn)?.setTitle(R.string.my_information_save_button_title)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Any other item, such as toolbar navigation, goes to the base class.
        if (item.itemId != R.id.menuItemBtn) return super.onOptionsItemSelected(item)
        val firstName = fieldText(R.id.child_profile_name)
        val error = AccountSetupPresenterImpl.childNameError(this, firstName)
        // The check's result is put on the field before the kept-child test, so a bad name shows
        // its message even when there is nothing to save.
        findViewById<CustomShInputTextLayout>(R.id.child_profile_name_layout).error = error
        val management = AccountManagement.getInstance(this)
        val kept = management.child
        // The tap counts as handled either way; with a bad name or no kept child to take an id
        // from, no request is sent.
        if (error != null || kept == null) return true
        showProgressBar(true)
        EllalinApi.updateChild(kept.id, Child(firstName), object : Callback<Child> {
            override fun onResponse(call: Call<Child>, response: Response<Child>) {
                showProgressBar(false)
                val child = response.body()
                // A successful status with an empty body takes the error branch.
                if (response.isSuccessful && child != null) {
                    Utils.logEvents(LogEvents.CHILD_PROFILE_CHILD_UPDATED_SUCCESS)
                    // The request carries only the first name, so the kept photo is moved onto the
                    // returned child to keep it.
                    child.childPhoto = kept.childPhoto
                    management.child = child
                    // The event is posted after the kept child is replaced, so a listener that
                    // reads the kept child sees the new name.
                    EventBus.getDefault().post(ChildUpdateEvent())
                    finish()
                } else {
                    Utils.logEvents(LogEvents.CHILD_PROFILE_CHILD_UPDATED_ERROR)
                    showErrorAlert(getString(R.string.sign_in_error))
                }
            }

            override fun onFailure(call: Call<Child>, t: Throwable) {
                showProgressBar(false)
                Utils.logEvents(LogEvents.CHILD_PROFILE_CHILD_UPDATED_ERROR)
                showErrorAlert(getString(R.string.sign_in_error))
            }
        }, management.userAccount.accessToken)
        return true
    }
}
