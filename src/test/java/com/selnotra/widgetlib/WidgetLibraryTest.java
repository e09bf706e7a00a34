/*
 * Exercises widget library views and the colour picker dialog on a bare activity built by
 * Robolectric, one component per test. Each view is attached through place, which makes it the
 * whole content and drains the main looper so pending work has run before any lookup or size
 * check. Listeners are method references that append to a local list, so one assertion checks what
 * was reported, how often and in what order. The colour picker test shares the static
 * ColorPalletList and empties it first, so palettes from other tests cannot leak into its index 0.
 */
package com.selnotra.widgetlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.selnotra.widgetlib.widgets.ControlRNPProjection;
import com.selnotra.widgetlib.widgets.WidgetHeaderToggle;
import com.selnotra.widgetlib.widgets.WidgetMobile;
import com.selnotra.widgetlib.widgets.WidgetPresetButton;
import com.selnotra.widgetlib.widgets.WidgetProduct;
import com.selnotra.widgetlib.widgets.WidgetSoundSensorAlerts;
import com.selnotra.widgetlib.widgets.common.CommonConstant;
import com.selnotra.widgetlib.widgets.fragments.ColorPickerFragment;
import com.selnotra.widgetlib.widgets.model.ColorPalette;
import com.selnotra.widgetlib.widgets.model.ColorPalletList;
import com.selnotra.widgetlib.widgets.widgetButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The widget library's parts that program A doesn't place, each on a plain screen and used as a caller uses it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WidgetLibraryTest {

    /**
     * A fresh activity for each test, made in setUp; every placed view and shown dialog belongs to
     * it.
     */
    private AppCompatActivity screen;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so its fragment manager and
        // window are ready before a test shows a dialog.
        screen = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /**
     * Returns its argument so a test can place a view and keep a typed reference in one
     * expression.
     */
    private <V extends View> V place(V view) {
        // Full width but WRAP_CONTENT height lets each widget pick its own height, which
        // buttonIsTheDimensionsHeight depends on.
        screen.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Drains pending main-looper work before the caller looks up children or reads sizes.
        ShadowLooper.idleMainLooper();
        return view;
    }

    @Test
    public void soundSensorAlertsReportsATapOnItsQuery() {
        List<Boolean> taps = new ArrayList<>();
        WidgetSoundSensorAlerts alerts = place(new WidgetSoundSensorAlerts(screen));
        // taps::add fits the listener because it takes one boolean, so the list holds every report
        // in order.
        alerts.setSoundSensorQryListner(taps::add);
        alerts.findViewById(R.id.lblsensorqry).performClick();
        // One click gives exactly one report, and it is true.
        assertEquals(Arrays.asList(true), taps);
    }

    /**
     * Shows a picker for palette position 0, then clicks each id in the order given inside the
     * picker's own view. Each report of the colour-change listener goes into done.
     */
    private ColorPickerFragment pickColors(List<Boolean> done, int... taps) {
        ColorPickerFragment picker = new ColorPickerFragment();
        Bundle args = new Bundle();
        // Position 0 is the slot the test reads back with get(0).
        args.putInt(CommonConstant.POSITION, 0);
        picker.setArguments(args);
        picker.setColorChangeListner(done::add);
        picker.show(screen.getSupportFragmentManager(), "colors");
        // Lets the show transaction commit so getView is not null when the clicks start.
        ShadowLooper.idleMainLooper();
        for (int tap : taps) {
            picker.getView().findViewById(tap).performClick();
        }
        // Runs work the clicks posted before the caller inspects the palette.
        ShadowLooper.idleMainLooper();
        return picker;
    }

    @Test
    public void colorPickerSavesThePickedColorsOnDoneAndClearAllEmptiesThePalette() {
        // Empty list, so the palette at index 0 comes only from this test's taps.
        ColorPalletList.setColorPalletelist(new ArrayList<>());
        List<Boolean> done = new ArrayList<>();
        // Red, then blue, then done, which saves the picks.
        pickColors(done, R.id.circlered, R.id.circleblue, R.id.btn_done);
        ColorPalette palette = ColorPalletList.getColorPalletelist().get(0);
        assertTrue(palette.isIsfilled());
        // Units keep tap order: red is stored as code 7 first, blue as code 2 second.
        assertEquals(7, palette.getColorunits().get(0).getColorcode());
        assertEquals(2, palette.getColorunits().get(1).getColorcode());
        // One report for the one done tap.
        assertEquals(Arrays.asList(true), done);

        // A second picker on the same position. The palette object read earlier is the one
        // checked, so clear-all must empty it in place rather than replace it.
        pickColors(done, R.id.btn_clearall);
        assertFalse(palette.isIsfilled());
        assertTrue(palette.getColorunits().isEmpty());
    }

    @Test
    public void mobileReportsTheTappedSpinChoice() {
        List<Integer> choices = new ArrayList<>();
        WidgetMobile mobile = place(new WidgetMobile(screen));
        mobile.setMobileSpinButtonListner(choices::add);
        mobile.findViewById(R.id.btn_spin_project).performClick();
        mobile.findViewById(R.id.btn_spin).performClick();
        // Spin-and-project was clicked first, then spin, and the reports keep that order as the
        // class constants.
        assertEquals(Arrays.asList(WidgetMobile.SPINANDPROJECT, WidgetMobile.SPIN), choices);
    }

    @Test
    public void productCardsPowerButtonReportsThatCardsConnectionState() {
        List<Boolean> taps = new ArrayList<>();
        // Two cards in one parent, so findViewById on each card reaches only that card's power
        // button.
        LinearLayout cards = new LinearLayout(screen);
        WidgetProduct off = new WidgetProduct(screen), on = new WidgetProduct(screen);
        cards.addView(off);
        cards.addView(on);
        place(cards);
        // Both cards feed one list, so the order of entries shows which card reported.
        off.setProductClickListner(taps::add);
        on.setProductClickListner(taps::add);
        // Each tap reports the state its card was last given: false for the off card, true for the
        // on card.
        off.setConnectedStatus(false);
        on.setConnectedStatus(true);
        off.findViewById(R.id.img_power).performClick();
        on.findViewById(R.id.img_power).performClick();
        assertEquals(Arrays.asList(false, true), taps);
    }

    @Test
    public void presetButtonReportsTheOverriddenPresetOnceTheDialogIsConfirmed() {
        List<Integer> overridden = new ArrayList<>();
        WidgetPresetButton button = place(new WidgetPresetButton(screen));
        button.setPresetButtonListner(new WidgetPresetButton.PresetButtonListener() {
            public void onPresetSelected(int preset) {
            }

            public void onPresetOverride(int preset) {
                overridden.add(preset);
            }
        });
        // Preset 1 is selected before 2 is set as the override.
        button.setSelectedPreset(1, false, 0);
        button.setOverridePreset(2);
        // Lets the override dialog show before ShadowDialog looks it up.
        ShadowLooper.idleMainLooper();
        // getLatestDialog returns the newest dialog, so no other dialog may open between setting
        // the override and this tap. The listener must see preset 2 only after ok.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        assertEquals(Arrays.asList(2), overridden);
    }

    @Test
    public void buttonIsTheDimensionsHeight() {
        widgetButton button = place(new widgetButton(screen));
        // The measured height equals the dimension resource in pixels; it holds because place
        // gives the view WRAP_CONTENT height.
        assertEquals(screen.getResources().getDimensionPixelSize(R.dimen.widget_button_height), button.getHeight());
    }

    @Test
    public void rnpProjectionBuildsAndItsHeaderSwitchReports() {
        List<Boolean> switched = new ArrayList<>();
        // The whole projection control is placed, and its star header is found by id inside it.
        WidgetHeaderToggle header = place(new ControlRNPProjection(screen)).findViewById(R.id.star_projection_header);
        header.setToggleListener(switched::add);
        ((LinearLayout) header.findViewById(R.id.header_placeholder)).getChildAt(0).performClick();
        assertEquals(Arrays.asList(true), switched);
    }
}
