package com.wellevex.selnotra.ui.activity

import android.os.Bundle
import android.widget.TextView

import com.wellevex.selnotra.R
import com.ellalin.common.ui.view.BaseView
import com.ellalin.common.utils.AccountManagement

/**
 * The signed-in account's information: its email.
 */
class MyInformationView : BaseView() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_information)
        setToolBarTitle(getString(R.string.my_information_title))
        findViewById<TextView>(R.id.my_information_email).text =
                AccountManagement.getInstance(this).userAccount?.email
    }
}
