package com.wellevex.selnotra.ui.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import com.wellevex.selnotra.R
import com.ellalin.common.ui.view.BaseView
import com.ellalin.common.utils.AccountManagement

/**
 * The account's child: name and photo.
 */
class ChildProfileView : BaseView() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_child_profile)
        setToolBarTitle(getString(R.string.child_profile_title))
        val child = AccountManagement.getInstance(this).child
        findViewById<TextView>(R.id.child_profile_name).text = child?.firstName
        child?.childPhoto?.let { findViewById<ImageView>(R.id.child_profile_photo).setImageBitmap(it) }
    }
}
