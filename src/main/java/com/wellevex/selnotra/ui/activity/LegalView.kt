/*
 * Legal terms screen that supplies its layout to BaseLegalView, hands the accept button to the
 * base class's mAcceptClickListener, and moves on to account setup through showSignUpUI.
 */
package com.wellevex.selnotra.ui.activity

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.widget.Button
import android.widget.TextView

import com.wellevex.selnotra.R
import com.ellalin.common.ui.view.BaseLegalView

class LegalView : BaseLegalView() {

    override fun showSignUpUI() {
        openActivity(CWAccountSetupView::class.java, null, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_legal)

        val acceptButton = findViewById(R.id.btnAccept) as Button
        acceptButton.setOnClickListener(mAcceptClickListener)

        val terms = findViewById(R.id.terms) as TextView
        // LinkMovementMethod makes links inside the text tappable; it is set on both text views.
        terms.movementMethod = LinkMovementMethod.getInstance()

        val legalText = findViewById(R.id.content) as TextView
        legalText.movementMethod = LinkMovementMethod.getInstance()
    }
}
