package com.dalvilor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ImageView;

import com.dalvilor.activity.MainMenuActivity;
import com.fisher_price.smart_connect_china.R;
import com.norbeza.stubs.PeripheralStandIn;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.Robolectric;

import java.util.Arrays;

/** Steps of program B's screen tests: the menu's devices, taps, what a device was sent. */
final class Screens {
    private Screens() {
    }

    /** Steps the menu to its entry at index, taps the device and starts the screen the menu asks for. */
    static <T extends Activity> T open(MainMenuActivity menu, int index, Class<T> screen) {
        step(menu, index);
        menu.findViewById(R.id.mainMenu_peripheralImageButton).performClick();
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        T control = Robolectric.buildActivity(screen, next).setup().get();
        StartProgramB.idle(2000);
        return control;
    }

    /** Back from a screen to the menu, which resumes. */
    static void back(Activity screen, MainMenuActivity menu) {
        screen.finish();
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(menu);
        StartProgramB.idle(500);
    }

    /** The user types a name into the field and ends with Enter. */
    static void enterName(EditText field, String name) {
        field.requestFocus();
        field.setText(name);
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        StartProgramB.idle(500);
    }

    /** The name the menu shows for its entry at index. */
    static String menuName(MainMenuActivity menu, int index) {
        step(menu, index);
        return ((TextView) menu.findViewById(R.id.mainMenu_peripheralNameTextView)).getText().toString();
    }

    /** Steps the menu's arrows to its entry at index. */
    private static void step(MainMenuActivity menu, int index) {
        View left = menu.findViewById(R.id.mainMenu_peripheralLeftImageButton);
        while (left.getVisibility() == View.VISIBLE) {
            left.performClick();
        }
        for (int i = 0; i < index; i++) {
            menu.findViewById(R.id.mainMenu_peripheralRightImageButton).performClick();
        }
    }

    /** A user's tap: only on an enabled control; then the write reaches the device. */
    static void tap(View control) {
        assertTrue("enabled", control.isEnabled());
        control.performClick();
        StartProgramB.idle(1000);
    }

    /** A user's drag of a slider's thumb to a point of its width (0 to 1), then lets go. */
    static void drag(View slider, float toFraction) {
        assertTrue("enabled", slider.isEnabled());
        float x = slider.getWidth() * toFraction;
        slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 1, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, 1, 0));
        StartProgramB.idle(1000);
    }

    /** A short press (down, then up) on a control that takes touches. */
    static void press(View control) {
        assertTrue("enabled", control.isEnabled());
        control.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        control.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 1, 1, 0));
        StartProgramB.idle(1000);
    }

    /** The last command the device took on FFF2: its control code and value. */
    static byte[] lastCommand(PeripheralStandIn device) {
        return Arrays.copyOf(device.lastWriteTo(2), 2);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static int image(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }
}
